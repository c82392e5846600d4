/*
 * Binds each food entry to a row with a checkbox and a letter header tinted with monthColor. Each
 * entry is a map read by the keys "Name", "firstLetter" and "select". The check state and the
 * previous row's letter come from activity.items by position, not from the bound item. So
 * activity.items must hold the same rows, in the same order, as this adapter's list.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.text.TextUtils;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class SchoolFoodListAdapter extends BaseListAdapter<HashMap<String, Object>> {
	final SchoolFoodListActivity activity;
	final int monthColor;
	
	SchoolFoodListAdapter(SchoolFoodListActivity activity, Context context, int layoutId, List<HashMap<String, Object>> items, int monthColor) {
		super(context, layoutId, items);
		this.activity = activity;
		this.monthColor = monthColor;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		final int index=holder.getPosition();
		holder.setText(R.id.date_content, (String) item.get("Name")).setVisible(R.id.date_month, false)
		.setVisible(R.id.select_state, true).setVisible(R.id.common_item_right, false).setVisible(R.id.image_state, false)
		.setTextColor(R.id.date_month, monthColor);
		
		// Only the exact value "1" checks the row; a null, missing or other value unchecks it.
		String select = (String) ((HashMap) activity.items.get(index)).get("select");
		if(!TextUtils.isEmpty(select) && select.equals("1")) {
			holder.setChecked(R.id.select_state, true);
		} else {
			holder.setChecked(R.id.select_state, false);
		}
		
		// the letter header is shown only where it differs from the previous item's
		final String month=(String) item.get("firstLetter");
		// Row 0 has no previous entry. With letters A, A, B, the header shows on rows 0 and 2 and
		// hides on row 1.
		String prevMonth="";
		if(index-1>=0) {
			prevMonth=(String)((HashMap) activity.items.get(index-1)).get("firstLetter");
		}
		if(!prevMonth.equals(month)) {
			holder.setVisible(R.id.date_month, true);
		} else {
			holder.setVisible(R.id.date_month, false);
		}
		holder.setText(R.id.date_month, month).setTextSize(R.id.date_month, 13.0F);
	}
}
