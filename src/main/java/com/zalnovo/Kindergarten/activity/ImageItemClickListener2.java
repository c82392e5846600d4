/*
 * Item click handler that opens the image browser on the activity's images at the tapped position,
 * reading each image from its "imagePath".
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.util.CommonUtils2;

/**
 * 成长记录详情：点击图片进入大图浏览，从点击的那张开始
 */
class ImageItemClickListener2 implements AdapterView.OnItemClickListener {

	final BabyGrowthDetailActivity activity;

	ImageItemClickListener2(BabyGrowthDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null list or a position past its end does nothing, so the browser is never given an
		// index outside the list.
		if (activity.images != null && position < activity.images.size()) {
			CommonUtils2.showImageBrowser(activity.context, activity.images, "imagePath", position);
		}
	}
}
