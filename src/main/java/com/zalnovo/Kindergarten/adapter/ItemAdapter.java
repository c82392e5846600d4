/*
 * Binds each map's title and createTime to a two-text row, using a layout the caller chooses, for
 * lists such as the teaching plans.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 标题加发布时间的简单列表（保教计划），每行 title、createTime。
 */
public class ItemAdapter extends BaseListAdapter<HashMap<String, Object>> {

	public ItemAdapter(Context context, int layoutId, List<HashMap<String, Object>> items) {
		// The layout passed in must contain the common_item_title and common_item_content views
		// that convert fills.
		super(context, layoutId, items);
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		if (hasItem) {
			holder.setText(R.id.common_item_title, (String) item.get("title"))
					.setTimeText(R.id.common_item_content, (String) item.get("createTime"));
		}
	}
}
