/*
 * Item click handler for a notice's image grid. It copies each image map's "imageUrl", in order,
 * into a new list and opens the pager at the tapped index.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.util.CommonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 点击公告的多张图片之一：从这一张开始浏览全部图片(imageUrl)。
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {

	final NoticeDetailsNewActivity activity;
	final List<HashMap<String, Object>> images;

	ImageItemClickListener(NoticeDetailsNewActivity activity, List<HashMap<String, Object>> images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<String> urls = new ArrayList<String>();
		// The list is rebuilt on every click, so it reflects the images list at that moment. Order
		// matters because position indexes into it: tapping the third of five images opens at
		// index 2.
		for (HashMap<String, Object> image : images) {
			urls.add((String) image.get("imageUrl"));
		}
		CommonData.openImagePager(activity.context, urls, position);
	}
}
