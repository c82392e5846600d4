/*
 * Binds nearby-kindergarten rows with name, address, star rating and logo, and gives each row's
 * phone button its own NearSchoolPhoneListener holding that row's kgTel list.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 附近幼儿园列表：园所名称、地址、星级、园所logo，右侧电话按钮
 */
class NearSchoolAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final TouristNearSchoolActivity activity;

	NearSchoolAdapter(TouristNearSchoolActivity activity, Context context, int layoutId,
			List<HashMap<String, Object>> items) {
		super(context, layoutId, items);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		if (hasItem) {
			// kgLogo passes through getImageUrl(false, ...) before the logo is loaded with the
			// activity's shared options.
			String logo = CommonUtils2.getImageUrl(false, (String) item.get("kgLogo"));
			// A new listener is made on every bind, so a recycled row dials the numbers of the
			// item it now shows; kgTel is cast to a Vector of maps, each read later for telPhone.
			holder.setText(R.id.near_school_name, (String) item.get("kgName"))
					.setText(R.id.near_school_address, (String) item.get("kgAddress"))
					.setRatingText(R.id.near_school_rating, (String) item.get("starNum"))
					.setImageUrl(R.id.near_school_logo, logo, activity.options)
					.setOnClickListener(R.id.near_school_phone,
							new NearSchoolPhoneListener(activity, (Vector<HashMap<String, Object>>) item.get("kgTel")));
		}
	}
}
