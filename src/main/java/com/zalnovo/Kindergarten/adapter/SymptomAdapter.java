/*
 * Binds the single-choice rows: each row's title goes to the title view and its "selected" flag to
 * the check mark. Rows whose item is null bind nothing.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 晨检单选列表（症状、处理方式）：每行标题和选中标记（"title"、"selected"）
 */
public class SymptomAdapter extends BaseListAdapter<HashMap<String, Object>> {

	public SymptomAdapter(Context context, int layoutId, List<HashMap<String, Object>> items) {
		super(context, layoutId, items);
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		if (hasItem) {
			// Only a Boolean TRUE checks the row; a missing key or any other value leaves it
			// unchecked.
			boolean selected = Boolean.TRUE.equals(item.get("selected"));
			// The title must be a String or null, since any other type fails the cast.
			holder.setText(R.id.common_item_title, (String) item.get("title"))
					.setChecked(R.id.checked_state, selected);
		}
	}
}
