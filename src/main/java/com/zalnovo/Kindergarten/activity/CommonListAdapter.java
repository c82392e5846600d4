/*
 * Binds each row of a selectable list: the title comes from the item under the activity's
 * titleKey, a top divider appears only on the first row, the right-hand view is hidden and the
 * check view always shows the item's "selected" flag.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class CommonListAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final CommonListActivity activity;
	
	CommonListAdapter(CommonListActivity activity, Context context, int textViewResourceId,
			List<HashMap<String, Object>> items) {
		super(context, textViewResourceId, items);
		this.activity = activity;
	}

	@Override
	protected void convert(final ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		boolean isFirst = holder.getPosition() == 0;
		// Unboxing requires "selected" to be present and Boolean; a missing entry yields null and
		// throws NullPointerException here.
		boolean isCheck = (Boolean)item.get("selected");
		holder.setText(R.id.common_item_title, (String)item.get(activity.titleKey))
			.setVisible(R.id.divider_first, isFirst)
			.setVisible(R.id.common_item_right, false)
			.setVisible(R.id.checked_state, true)
			.setChecked(R.id.checked_state, isCheck);
		// In mode 2 the check view gets the checkbox selector drawable; other modes leave its
		// image unchanged.
		if (activity.mode == 2) {
			holder.setImageResource(R.id.checked_state, R.drawable.checkbox_selector);
		}
	}
	
}
