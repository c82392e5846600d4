/*
 * Shows a list of images, one ImageView per row from circle_image_item. Each view is resized with
 * ImageUtils.scaleViewToRatio from the entry's width and height, and then loaded asynchronously
 * with the shared ImageLoader. Each entry must hold Integer width and height and a String url. The
 * display options are built once from the context when the adapter is constructed.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.ImageUtils;

import java.util.HashMap;
import java.util.Vector;

public class CircleImageAdapter extends BaseAdapter {
	private Vector<HashMap<String, Object>> data;
	private Context context;
	private DisplayImageOptions displayOptions;
	
	public void initDisplayOptions() {
		displayOptions = ImageLoaderHelper.getInstance(context).createDisplayOptions(R.drawable.common_default_icon);
	}
	
	/**
	 * Swaps in the new list and triggers a redraw. The list is kept by reference, so later outside
	 * changes to it show up on the next getView.
	 */
	public void setData(Vector<HashMap<String, Object>> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * context is set before initDisplayOptions, which reads it to get the ImageLoaderHelper
	 * instance.
	 */
	public CircleImageAdapter(Context context, Vector<HashMap<String, Object>> data) {
		this.data = data;
		this.context = context;
		initDisplayOptions();
	}
	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleImageViewHolder viewHolder;
		if( convertView == null ) {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_image_item, parent, false);
			viewHolder = new CircleImageViewHolder();
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.circle_image);
			convertView.setTag( viewHolder );
		} else {
			viewHolder = (CircleImageViewHolder) convertView.getTag();
		}
		
		HashMap<String, Object> entry = data.get(position);
		// Unboxing a missing width or height throws NullPointerException, so every entry needs
		// both keys.
		int width = (Integer)entry.get("width");
		int height = (Integer)entry.get("height");
		// The view is sized before the load starts, so the row keeps the image's ratio while the
		// placeholder is shown.
		ImageUtils.scaleViewToRatio(context, viewHolder.imageView, width, height);
		String url = (String)entry.get("url");
		// true is the same flag CircleDetailsAdapter passes, and the result is what gets loaded.
		url = CommonData.toBigOrSmallUrl(true, url);
		ImageLoader.getInstance().displayImage(url, viewHolder.imageView, displayOptions, null);
		return convertView;
	}
	
	
	
	class CircleImageViewHolder {
		ImageView imageView;
	}

}
