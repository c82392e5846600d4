/*
 * Binds each area row to the areaName value of its map; when hasItem is false nothing is set.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 地区列表：每行一个地区名
 */
class AreaAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final UserAddressSetAreaActivity activity;

	AreaAdapter(UserAddressSetAreaActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> data) {
		super(context, layoutResId, data);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		if (hasItem) {
			// The value is cast to String, so areaName must hold text or be null.
			holder.setText(R.id.area_name, (String) item.get("areaName"));
		}
	}
}
