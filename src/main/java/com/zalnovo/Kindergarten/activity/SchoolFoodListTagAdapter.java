/*
 * Adapter that shows each string of its list in the tag_name text view of one row, using the
 * layout id passed in; it binds from the item alone.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.List;

class SchoolFoodListTagAdapter extends BaseListAdapter<String> {
	final SchoolFoodListActivity activity;
	
	SchoolFoodListTagAdapter(SchoolFoodListActivity activity, Context context, int layoutId, List<String> items) {
		super(context, layoutId, items);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, String name, boolean hasItem) {
		holder.getPosition();
		holder.setText(R.id.tag_name, name);
	}
}
