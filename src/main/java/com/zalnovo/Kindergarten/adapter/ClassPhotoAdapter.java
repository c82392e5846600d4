/*
 * Shows a grid of class photos, with two display modes chosen by list size. A list of two or fewer
 * photos uses the big layout with full-size urls, and a larger list uses the small grid with
 * small-size urls and a shadow overlay from position 5 on. Each bind attaches
 * SmallPhotoDeleteListener and BigPhotoDeleteListener. These post the row position and this
 * adapter's data to handler, so the owner of the handler does the removal and then calls setData.
 * data and handler are package-visible so those listeners can read them.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class ClassPhotoAdapter extends BaseAdapter {
	Vector<HashMap<String, Object>> data;
	Handler handler;
	private Context context;
	private DisplayImageOptions displayOptions;
	private RelativeLayout.LayoutParams layoutParams;

	/**
	 * Sets only data and context. handler stays null, and displayOptions stays null unless
	 * initDisplayOptions is called afterwards.
	 */
	public ClassPhotoAdapter(Context context,
			Vector<HashMap<String, Object>> data) {
		this.data = data;
		this.context = context;
	}

	/**
	 * Builds the display options here, after context is set, because initDisplayOptions reads it.
	 */
	public ClassPhotoAdapter(Context context,
			Vector<HashMap<String, Object>> data, Handler handler) {
		this.data = data;
		this.context = context;
		this.handler = handler;
		initDisplayOptions();
	}
	
	public void initDisplayOptions() {
		displayOptions = ImageLoaderHelper.getInstance(context).createDisplayOptions(R.drawable.wonderful_default_icon);
	}
	
	/**
	 * Replaces the list the delete messages carry in obj, and redraws the grid.
	 */
	public void setData( Vector<HashMap<String, Object>> data){
		this.data = data;
		notifyDataSetChanged();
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
		ClassPhotoViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ClassPhotoViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.class_photo_gridview_item, null);
			viewHolder.smallImageView = (ImageView) convertView
					.findViewById(R.id.grid_imageview);
			viewHolder.smallDeleteView = (ImageView) convertView
					.findViewById(R.id.class_photo_del);
			viewHolder.bigImageView = (ImageView) convertView
					.findViewById(R.id.grid_imageview1);
			viewHolder.bigDeleteView = (ImageView) convertView
					.findViewById(R.id.class_photo_del1);
			viewHolder.smallLayout = (RelativeLayout)convertView.findViewById(R.id.rl_small);
			viewHolder.bigLayout = (RelativeLayout)convertView.findViewById(R.id.rl_big);
			viewHolder.shadowLayout = (RelativeLayout)convertView.findViewById(R.id.rl_shadow);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ClassPhotoViewHolder) convertView.getTag();
		}
		HashMap<String, Object> entry = data.get(position);
		// Entries without an imagePath give null here, which the TextUtils.isEmpty checks below
		// treat as empty.
		String url = (String)entry.get("imagePath");
		// up to two photos are shown in the big layout, more in the small grid
		if (data.size() <= 2) {
			viewHolder.smallLayout.setVisibility(View.GONE);
			viewHolder.bigLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(url)) {
				// The big layout asks for the full-size url and uses the helper's two-argument
				// displayImage, which takes no displayOptions.
				url = CommonData.toBigOrSmallUrl(true, url);
				ImageLoaderHelper.getInstance(context).displayImage(url, viewHolder.bigImageView);
			} else {
				// null is passed, not skipped, so the helper still gets a call for this recycled
				// ImageView when the path is empty.
				ImageLoaderHelper.getInstance(context).displayImage(null, viewHolder.bigImageView);
			}
		} else {
			// For example, with 8 photos, positions 5, 6 and 7 show the shadow and positions 0 to
			// 4 do not. The else branch resets recycled cells.
			if (position >= 5) {
				viewHolder.shadowLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.shadowLayout.setVisibility(View.GONE);
			}
			viewHolder.smallLayout.setVisibility(View.VISIBLE);
			viewHolder.bigLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(url)) {
				// The grid asks for the small-size url and uses this adapter's displayOptions with
				// the wonderful_default_icon default.
				url = CommonData.toBigOrSmallUrl(false, url);
				ImageLoaderHelper.getInstance(context).displayImage(url, viewHolder.smallImageView, displayOptions);
			} else {
				ImageLoaderHelper.getInstance(context).displayImage(null, viewHolder.smallImageView, displayOptions);
			}
		}
		// Both listeners are set on every bind, whichever layout is visible, so a recycled cell
		// always reports its current position.
		viewHolder.smallDeleteView.setOnClickListener(new SmallPhotoDeleteListener(this, position));
		viewHolder.bigDeleteView.setOnClickListener(new BigPhotoDeleteListener(this, position));
		return convertView;
	}

	private class ClassPhotoViewHolder {
		ImageView smallImageView;
		ImageView bigImageView;

		ImageView smallDeleteView;
		ImageView bigDeleteView;
		RelativeLayout smallLayout;
		RelativeLayout bigLayout;
		RelativeLayout shadowLayout;
	}

	public int selectedCount = 0;
}
