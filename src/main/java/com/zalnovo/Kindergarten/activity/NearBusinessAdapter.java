/*
 * Binds shop rows for the nearby and search lists from server maps, loading each shop image with
 * one shared placeholder option and formatting the distance field. Rows without an item are left
 * untouched.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.RatingBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 商家列表（附近商家、搜索结果）：图片、店名、地址、星级、距离
 */
class NearBusinessAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final Activity activity;
	final DisplayImageOptions shopOptions;

	NearBusinessAdapter(Activity activity, Context context, int layoutId, List<HashMap<String, Object>> items) {
		super(context, layoutId, items);
		this.activity = activity;
		// The image options are built once per adapter and reused for every row.
		shopOptions = ImageLoaderHelper.getInstance(context).getListOptions(R.drawable.wonderful_default_icon);
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		if (!hasItem) {
			return;
		}
		RatingBar ratingBar = holder.getView(R.id.ra_rating);
		// Set as an indicator, so the stars show the rating but cannot be changed by touch.
		ratingBar.setIsIndicator(true);
		holder.setImageUrl(R.id.iv_photo, CommonUtils2.getImageUrl(false, (String) item.get("shopImg")), shopOptions)
				.setText(R.id.tv_title, (String) item.get("shopName"))
				.setText(R.id.tv_address, (String) item.get("shopAddress"))
				.setRatingText(R.id.ra_rating, (String) item.get("starNum"))
				.setText(R.id.tv_distance, formatDistance((String) item.get("calculation")));
	}

	/**
	 * calculation为距离（米），1000米以上显示公里
	 */
	static String formatDistance(String calculation) {
		// Null or empty input gives an empty label.
		if (calculation == null || calculation.length() == 0) {
			return "";
		}
		try {
			double meters = Double.parseDouble(calculation);
			// 1234.5 becomes "1.2km" with one decimal place; 856.7 stays below this branch and
			// (int) truncates it to "856m".
			if (meters >= 1000) {
				return String.format("%.1fkm", meters / 1000);
			}
			return (int) meters + "m";
		} catch (NumberFormatException e) {
			// Text that does not parse as a number is shown as it came from the server.
			return calculation;
		}
	}
}
