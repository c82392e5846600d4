/*
 * Fills one row of the recent-activities list from a map: title, a start-to-end time span, price,
 * star rating and picture, with fallbacks for missing values. dropSeconds trims the times and is
 * also used by the business comment list.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 商家详情里的近期活动：图片、标题、时间、价格、星级
 */
class ActivityListAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final BusinessDetailActivity activity;
	final DisplayImageOptions options;

	ActivityListAdapter(BusinessDetailActivity activity, Context context, int layoutId,
			List<HashMap<String, Object>> items, DisplayImageOptions options) {
		super(context, layoutId, items);
		this.activity = activity;
		this.options = options;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		if (!hasItem) {
			return;
		}
		String title = (String) item.get("activityTitle");
		if (TextUtils.isEmpty(title)) {
			title = (String) item.get("title");
		}
		String endTime = (String) item.get("endTime");
		// A null createTime becomes an empty string, so such a row starts with the dashes; an
		// empty endTime shows 长期 in place of an end time.
		String time = dropSeconds((String) item.get("createTime")) + "——"
				+ (TextUtils.isEmpty(endTime) ? "长期" : dropSeconds(endTime));
		String starNum = (String) item.get("starNum");
		// price is not cast, so a number or a string both print after the ¥ sign; a missing
		// starNum shows five stars.
		holder.setText(R.id.tv_title, title)
				.setText(R.id.tv_time, time)
				.setText(R.id.tv_price, "¥" + (item.get("price") == null ? "" : item.get("price")))
				.setRatingText(R.id.ra_rating, TextUtils.isEmpty(starNum) ? "5" : starNum)
				.setImageUrl(R.id.iv_photo, (String) item.get("imagePath"), options);
	}

	/**
	 * "2016-05-01 10:30:00" -> "2016-05-01 10:30"
	 */
	static String dropSeconds(String time) {
		// Cuts the last three characters, so 10:30:00 becomes 10:30; null gives an empty string,
		// and text of three or fewer characters is returned unchanged.
		if (time == null || time.length() <= 3) {
			return time == null ? "" : time;
		}
		return time.substring(0, time.length() - 3);
	}
}
