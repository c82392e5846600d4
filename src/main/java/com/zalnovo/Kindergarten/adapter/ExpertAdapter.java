/*
 * Lists expert questions, each item a map whose q_content is shown as the title and whose
 * q_createtime, formatted by AppUtils, is shown as the time. Whether a_content holds an answer
 * decides the answered icon, and together with readFlag decides whether the unread marker appears.
 * Row views are created once and cached in a holder kept as the view's tag, so every bind sets
 * each view's visibility for both outcomes.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ExpertAdapter extends BaseAdapter {

	/**
	 * Public like the other adapters' item vectors; setItems swaps it and triggers a redraw.
	 */
	public Vector<HashMap<String, Object>> items;
	private Context context;
	private LayoutInflater inflater;

	public void setItems(Vector<HashMap<String, Object>> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/**
	 * 构造方法
	 */
	public ExpertAdapter(Context context, Vector<HashMap<String, Object>> items) {
		super();
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 动态获取列表长度
	 */
	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	/**
	 * 获取对应item
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 获取对应item的id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpertViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.practical_expert_item,
					parent, false);
			holder = new ExpertViewHolder();
			holder.timeView = (TextView) convertView
					.findViewById(R.id.expert_item_time);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.expert_item_title);
			holder.signView = (ImageView) convertView
					.findViewById(R.id.expert_item_sign);
			holder.readView = (ImageView) convertView
					.findViewById(R.id.expert_item_read);
			convertView.setTag(holder);
		} else {
			holder = (ExpertViewHolder) convertView.getTag();
		}
		Map<String, Object> data = items.get(position);
		String content = (String) data.get("q_content");
		String answer = (String) data.get("a_content");
		String strReadFlag = (String) data.get("readFlag");
		// readFlag arrives as a string; only a parsed value of 0 counts as unread.
		int readFlag = CommonData.parseIntOrZero(strReadFlag);
		holder.titleView.setText(content);
		// INVISIBLE, unlike GONE used for the marker below, keeps the icon's space in the row
		// layout.
		if (!TextUtils.isEmpty(answer)) {
			holder.readView.setVisibility(View.VISIBLE);
		} else {
			holder.readView.setVisibility(View.INVISIBLE);
		}
		// an unread answered question is marked
		if (readFlag == 0 && !TextUtils.isEmpty(answer)) {
			holder.signView.setVisibility(View.VISIBLE);
		} else {
			holder.signView.setVisibility(View.GONE);
		}

		// The raw map value is passed as an Object, leaving its type to AppUtils.formatTime.
		String timeString = AppUtils
				.formatTime(data.get("q_createtime"));
		holder.timeView.setText(timeString);
		return convertView;
	}

	class ExpertViewHolder {
		TextView titleView;
		TextView timeView;
		ImageView signView;
		ImageView readView;
	}
}
