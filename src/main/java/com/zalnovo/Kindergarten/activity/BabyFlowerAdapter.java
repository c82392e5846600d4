/*
 * Binds one friends-and-family row map to a list item: the name, relation and flower count go into
 * the three text views, and the head image loads from headUrl using the owning activity's shared
 * image options.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 亲友团数据适配器
 * 
 */

class BabyFlowerAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final BabyFlowerActivity activity;
	BabyFlowerAdapter(BabyFlowerActivity activity, Context context, int layoutId, List data) {
		super(context, layoutId, data);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder viewHolder, HashMap<String, Object> map, boolean hasItem) {

		// Views are written only when hasItem is true, and each value is cast to String, so a
		// non-String value under these keys throws ClassCastException.
		if (hasItem) {
			String imgUrl = (String) map.get("headUrl");
			viewHolder.setText(R.id.common_item_title, (String) map.get("name")).setText(R.id.common_item_content, (String) map.get("relation"))
					.setText(R.id.common_item_num, (String) map.get("flowerNum"))
					.setImageUrl(R.id.portrait_icon,imgUrl, activity.options);
		}
	}
}
