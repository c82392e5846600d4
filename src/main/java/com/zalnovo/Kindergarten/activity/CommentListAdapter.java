/*
 * Binds one business comment row: content, a time with the seconds cut by
 * ActivityListAdapter.dropSeconds, nickname, a portrait using the activity's options, and a
 * horizontal strip of comment pictures shown only when the commentImgs list has entries.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.HorizontalListView;

import java.util.HashMap;
import java.util.List;

/**
 * 商家详情里的评论：头像、昵称、时间、内容和评论图片
 */
class CommentListAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final BusinessDetailActivity activity;

	CommentListAdapter(BusinessDetailActivity activity, Context context, int layoutId,
			List<HashMap<String, Object>> items) {
		super(context, layoutId, items);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		if (!hasItem) {
			return;
		}
		holder.setText(R.id.tv_comment, (String) item.get("content"))
				.setText(R.id.tv_time, ActivityListAdapter.dropSeconds((String) item.get("commentTime")))
				.setText(R.id.tv_name, (String) item.get("nickName"))
				.setImageUrl(R.id.iv_photo, (String) item.get("mobileHeadImg"), activity.options);
		HorizontalListView imagesView = holder.getView(R.id.mHorizontalListView);
		// Unchecked cast: commentImgs must be a List of String or null.
		List<String> photos = (List<String>) item.get("commentImgs");
		if (photos != null && photos.size() > 0) {
			holder.setVisible(R.id.mHorizontalListView, true);
			imagesView.setView(context, ImageLoaderHelper.getInstance(context), photos);
		} else {
			// Null and empty lists are treated alike and hide the strip.
			holder.setVisible(R.id.mHorizontalListView, false);
		}
	}
}
