/*
 * Binds each class row by writing the item's "className" value into the row title; rows without an
 * item get no title set here.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class ClassListAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final ClassListActivity activity;
	
	ClassListAdapter(ClassListActivity activity, Context context, int textViewResourceId,
			List<HashMap<String, Object>> items) {
		super(context, textViewResourceId, items);
		this.activity = activity;
	}

	@Override
	protected void convert(final ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		// A title is set only when the row has an item (item != null).
		if (hasItem) {
			// The value is cast to String, so a "className" entry of another type throws
			// ClassCastException, and a missing key passes null.
			holder.setText(R.id.common_item_title, (String)item.get("className"));
		}
	}
	
	
	
}
