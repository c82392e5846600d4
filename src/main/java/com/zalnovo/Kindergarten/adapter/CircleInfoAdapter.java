/*
 * Lists circle topics as rows from circle_info_list_item, each with a title from the entry's
 * "title" and an optional photo from "imagePath". Photos load through the shared ImageLoader with
 * a placeholder-based set of display options, built once from the context. The constructor also
 * loads three sign drawables and gives each one fixed bounds. The list is held by reference and
 * replaced through setData, which triggers a redraw.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class CircleInfoAdapter extends BaseAdapter {
	private Vector<HashMap<String, Object>> data;
	private Context context;
	private DisplayImageOptions displayOptions;
	private String label;
	/**
	 * -1 until setSelectedPosition is called. getView does not read it.
	 */
	private int selectedPosition = -1;
	private Drawable hotSignDrawable;
	private Drawable newSignDrawable;
	private Drawable tuSignDrawable;

	/**
	 * Builds the options with wonderful_default_icon as the default image. It reads context, so it
	 * runs only after context is assigned.
	 */
	public void initDisplayOptions() {
		displayOptions = ImageLoaderHelper.getInstance(context).createDisplayOptions(
				R.drawable.wonderful_default_icon);
	}

	public void setData(Vector<HashMap<String, Object>> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Assignment order matters here, because initDisplayOptions and the getResources calls below
	 * both dereference context.
	 */
	public CircleInfoAdapter(Context context, Vector<HashMap<String, Object>> data) {
		this.data = data;
		this.context = context;
		initDisplayOptions();
		
		hotSignDrawable = context.getResources().getDrawable(R.drawable.circle_sign_hot);
		// Bounds equal to the intrinsic size are set once here, so a drawable drawn without its
		// own layout has a size other than zero.
		hotSignDrawable.setBounds(0, 0, hotSignDrawable.getIntrinsicWidth(), 
				hotSignDrawable.getIntrinsicHeight());
		newSignDrawable = context.getResources().getDrawable(R.drawable.circle_sign_new);
		newSignDrawable.setBounds(0, 0, newSignDrawable.getIntrinsicWidth(), 
				newSignDrawable.getIntrinsicHeight());
		tuSignDrawable = context.getResources().getDrawable(R.drawable.circle_sign_tu);
		tuSignDrawable.setBounds(0, 0, tuSignDrawable.getIntrinsicWidth(), 
				tuSignDrawable.getIntrinsicHeight());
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
		CircleInfoViewHolder viewHolder;
		// Only a fresh row is inflated and scanned for children. A recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.circle_info_list_item, parent, false);

			viewHolder = new CircleInfoViewHolder();
			viewHolder.photoView = (ImageView) convertView
					.findViewById(R.id.photo);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.common_item_title);
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.common_item_content);
			viewHolder.firstView = convertView.findViewById(R.id.first_view);
			viewHolder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CircleInfoViewHolder) convertView.getTag();
		}

		HashMap<String, Object> entry = data.get(position);
		// A missing title gives null, which setText shows as empty text.
		viewHolder.titleView.setText((String)entry.get("title"));
		
		// This reads the same entry as above, by a second lookup of data.get(position).
		String photoUrl = (String)(data.get(position).get("imagePath"));
		// A null or empty path skips the load and clears whatever the recycled ImageView last displayed.
		if( photoUrl != null && photoUrl.length()>0){
			ImageLoader.getInstance().displayImage(photoUrl, viewHolder.photoView, displayOptions, null );
		} else {
			// Cancelling the pending load first stops an earlier load for this recycled view from
			// finishing and overwriting the cleared image.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.photoView);
			viewHolder.photoView.setImageDrawable(null);
		}

		return convertView;
	}

	class CircleInfoViewHolder {
		TextView titleView;
		TextView contentView;
		ImageView photoView;
		View extraView;
		View firstView;
		RelativeLayout imageLayout;
	}

}
