package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.util.CommonData;

import java.util.ArrayList;

/**
 * 点击公告的单张图片：全屏浏览这张图片。
 */
class SingleImageClickListener implements View.OnClickListener {

	final NoticeDetailsNewActivity activity;
	final String imagePath;

	SingleImageClickListener(NoticeDetailsNewActivity activity, String imagePath) {
		this.activity = activity;
		this.imagePath = imagePath;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(imagePath);
		CommonData.openImagePager(activity.context, urls, 0);
	}
}
