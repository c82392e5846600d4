/*
 * Binds lost-item posts to row views, each post a map with name, brief, createTime, headUrl and an
 * optional img vector. Each row has an avatar, text, a time, a delete view and a nested image
 * grid. Rows are recycled, so getView rebinds every part on each call and recreates the delete
 * listener, the grid adapter and the preview listener for the current position. The delete tap is
 * not handled here; it becomes a message sent to the Handler the caller supplied. Taps on the
 * nested grid open the image pager with the imagePath values of that post's img maps.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class LostItemAdapter extends BaseAdapter {
	public int imageWidth = 0;
	/**
	 * Package-private so ImagePreviewClickListener can pass it to the image pager.
	 */
	Context context;
	private Vector<HashMap<String, Object>> data;
	private LinearLayout.LayoutParams itemLayoutParams;
	private DisplayImageOptions portraitOptions;
	
	private int highlightColor;
	/**
	 * Package-private so DeleteClickListener can post delete messages to it.
	 */
	Handler handler;
	
	public LostItemAdapter(Context context , Vector<HashMap<String, Object>> data, Handler handler) {
		this.data = data;
		this.handler = handler;
		this.context = context;
		highlightColor = context.getResources().getColor(R.color.blue);
		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		//初始化头像配置
		initOptions();
		//获取宽度
		float margin = context.getResources().getDimension(R.dimen.common_margin);
		float itemSize = context.getResources().getDimension(R.dimen.common_growth_size);
		// Screen width minus three margins and one item size, times three. For example, a 1080
		// screen with margin 30 and item size 120 gives (1080 - (90 + 120)) * 3 = 2610.
		imageWidth = (AppUtils.getScreenWidth(context) - (int)(margin * 3 + itemSize))*3;
	}
	
	/**
	 * 初始化头像配置
	 */
	public void initOptions() {
		ImageLoaderHelper ilh = ImageLoaderHelper.getInstance(context);
		portraitOptions = ilh.getLostPortraitOptions(R.drawable.common_portrait_default);
	}
	
	/**
	 * 更新数据
	 * @param list
	 */
	public void setData(Vector<HashMap<String, Object>> list) {
		data = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// Null data counts as no rows.
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LostViewHolder lost_holder;
		if (convertView == null) {
			lost_holder = new LostViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.utility_lost_item, null);
			lost_holder.imagesGrid =  (MyGridView)convertView.findViewById(R.id.imageView1);         
			lost_holder.nameView = (TextView) convertView.findViewById(R.id.name);
			lost_holder.contentView = (TextView)convertView.findViewById(R.id.content);
			lost_holder.deleteView = (TextView)convertView.findViewById(R.id.del);
			lost_holder.timeView =(TextView)convertView.findViewById(R.id.time);
			lost_holder.iconView = (ImageView)convertView.findViewById(R.id.profile_icon);
			convertView.setTag(lost_holder);
		} else {
			lost_holder = (LostViewHolder)convertView.getTag();
		}
		
		// A new listener is set on every bind, so a recycled delete view reports this row's
		// position, not the one it was built for.
		lost_holder.deleteView.setOnClickListener(new DeleteClickListener(this, position));
		HashMap<String,Object> map = data.get(position);
		String msg = (String) map.get("brief");
		String date = (String) map.get("createTime");		
		String user = (String) map.get("name");
		
		lost_holder.nameView.setText(user);
		// An empty brief hides the content view entirely instead of leaving a blank line.
		if (!TextUtils.isEmpty(msg)) {
			lost_holder.contentView.setText(msg);
			lost_holder.contentView.setVisibility(View.VISIBLE);
		} else {
			lost_holder.contentView.setVisibility(View.GONE);
		}
		String show_date = "";
		show_date = AppUtils.formatTime(date);
		lost_holder.timeView.setText(show_date);
		
		Vector<HashMap<String, Object>> imgs = null;
		// A value that is not a Vector throws ClassCastException here. That exception is caught
		// and leaves imgs null, which hides the grid. A missing img key also gives null.
		try {
			imgs = (Vector<HashMap<String, Object>>) map.get("img");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (imgs != null && imgs.size() > 0) {				
			lost_holder.imagesGrid.setVisibility(View.VISIBLE);
			// The grid view is recycled with the row, so it gets a fresh ImageGridAdapter for this
			// post's images on every bind.
			lost_holder.imagesGrid.setNumColumns(3);
			lost_holder.imagesGrid.setAdapter(new ImageGridAdapter(context, imgs));
			// 点击查看大图
			final ArrayList pics = new ArrayList();
			// Paths are collected in grid-cell order so that the tapped cell's index matches its
			// path in pics.
			for (int i = 0; i < imgs.size(); i++) {
				HashMap<String, Object> one_info = imgs.get(i);
				pics.add(one_info.get("imagePath"));
			}
			
			lost_holder.imagesGrid.setOnItemClickListener(new ImagePreviewClickListener(this, pics));
		} else {
			// GONE removes the grid's space for posts without images.
			lost_holder.imagesGrid.setVisibility(View.GONE);
		}
		String headUrl = (String) map.get("headUrl");
		if (!TextUtils.isEmpty(headUrl)) {
			ImageLoader.getInstance().displayImage(headUrl, lost_holder.iconView, portraitOptions, null);
		} else {
			// Any pending load for this recycled icon is cancelled first, so a late result cannot
			// replace the default portrait.
			ImageLoader.getInstance().cancelDisplayTask(lost_holder.iconView);
			lost_holder.iconView.setImageResource(R.drawable.common_portrait_default);
		}
		return convertView;
	}

	private class LostViewHolder {
		ImageView iconView;
		MyGridView imagesGrid;
		TextView nameView;
		TextView contentView;
		TextView deleteView;
		TextView timeView;
	}
}
