/*
 * Shows a list of classes, each row with a className title and a check image whose selected state
 * follows the entry's Boolean "checked". The adapter counts checked entries into checkedCount when
 * it is constructed and again on each setData. Each entry must hold a non-null Boolean under
 * "checked", or the unboxing throws. data is public, so callers can read or change entries
 * directly.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;

import java.util.HashMap;
import java.util.Vector;

public class ClassSelectAdapter extends BaseAdapter {
	public Vector<HashMap<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;

	public ClassSelectAdapter(Context conxt, Vector<HashMap<String, Object>> data) {
		this.data = data;
		this.context = conxt;
		inflater = LayoutInflater.from(conxt);
		// The constructor tolerates a null list and leaves checkedCount at 0. setData has no such
		// guard.
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if ((Boolean)data.get(i).get("checked")) {
					checkedCount++;
				}
			}
		}
	}
	
	public Vector<HashMap<String, Object>> getData() {
		return data;
	}

	public void setData(Vector<HashMap<String, Object>> data) {
		this.data = data;
		// Reset before recounting, so the count reflects only the new list and does not add to the
		// old total.
		checkedCount = 0;
		for (int i = 0; i < data.size(); i++) {
			if ((Boolean)data.get(i).get("checked")) {
				checkedCount++;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list, so the list view shows no rows without calling
		// getView.
		if (data != null && data.size() > 0) {
			return data.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters here, getItem returns the entry map itself.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassSelectViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.class_select_item, parent, false);
			viewHolder = new ClassSelectViewHolder();
			viewHolder.checkView = (ImageView) convertView.findViewById(R.id.contact_check);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.common_item_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ClassSelectViewHolder) convertView.getTag();
		}

		HashMap<String, Object> entry = data.get(position);

		viewHolder.titleView.setText((String) entry.get("className"));
		// The selected state drives the check image's selector. Both branches are set so a
		// recycled row drops the previous row's state.
		if ((Boolean)data.get(position).get("checked")) {
			viewHolder.checkView.setSelected(true);
		} else {
			viewHolder.checkView.setSelected(false);
		}
		return convertView;
	}

	class ClassSelectViewHolder {
		TextView titleView;
		ImageView checkView;
	}

	/**
	 * Computed in the constructor and in setData.
	 */
	public int checkedCount = 0;
}
