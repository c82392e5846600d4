/*
 * Shows one row per map in items with its "studentName" and "birthday" values. Rows reuse their
 * views through a holder kept in the view tag. setItems swaps the list by reference and redraws.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;

import java.util.HashMap;
import java.util.Vector;

public class BirthdayAdapter extends BaseAdapter {
	public  Vector<HashMap<String, Object>> items;
	private LayoutInflater inflater;
	private Context context;

	public void setItems(Vector<HashMap<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public BirthdayAdapter(Context context, Vector<HashMap<String, Object>> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as 0 rows.
		if (items != null && items.size() > 0) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BirthdayViewHolder holder = null;

		if (convertView == null) {
			// Inflating against parent without attaching keeps the layout's root params; the
			// ListView adds the row itself.
			convertView = inflater.inflate(R.layout.utility_birthday_item, parent, false);
			holder = new BirthdayViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.birthday_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.birthday_time);
			holder.lineView = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}
		else {
			holder = (BirthdayViewHolder) convertView.getTag();
		}

		holder.nameView.setText((String) items.get(position).get("studentName"));
		holder.timeView.setText((String) items.get(position).get("birthday"));

		// Only the last row hides its divider line. With 3 items, row 2 hides it and rows 0 and 1
		// show it.
		if(position==getCount()-1){
			holder.lineView.setVisibility(View.GONE);
		}else{
			holder.lineView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class BirthdayViewHolder {
		TextView nameView;
		TextView timeView;
		View lineView;
	}

}
