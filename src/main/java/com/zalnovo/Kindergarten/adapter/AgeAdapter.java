/*
 * Binds a list of ages, counted in months, to list rows, each row showing one entry as a Chinese
 * years-and-months label. getView inflates the row layout only when no view is recycled, and
 * caches its TextView in a holder kept as the view's tag.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;

import java.util.List;

public class AgeAdapter extends BaseAdapter {
	private List<Integer> ages;
	private Context context;

	/**
	 * Only swaps the list reference; nothing is redrawn until the caller notifies the adapter.
	 */
	public void setAges(List<Integer> ages) {
		this.ages = ages;
	}

	public AgeAdapter(Context context, List<Integer> ages) {
		super();
		this.ages = ages;
		this.context = context;
	}

	@Override
	public int getCount() {
		return ages == null ? 59 : ages.size();
	}

	@Override
	public Object getItem(int position) {
		return ages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AgeViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.parenting_age_item, parent, false);
			holder = new AgeViewHolder();
			holder.ageView = (TextView) convertView
					.findViewById(R.id.channel_item_title);
			convertView.setTag(holder);
		} else {
			holder = (AgeViewHolder) convertView.getTag();
		}
		// age is given in months
		int age = ages.get(position);
		// Integer division splits months into whole years and a remainder: 30 gives 2 and 6, shown
		// as 2岁6个月, while 24 gives 2 and 0, shown as just 2岁.
		int year = age / 12;
		int month = age % 12;
		String showAge = year + "岁" + month + "个月";
		if (month == 0) {
			showAge = year + "岁";
		}
		holder.ageView.setText(showAge);
		return convertView;
	}

	class AgeViewHolder {
		TextView ageView;
	}
}
