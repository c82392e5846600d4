/*
 * Click handler that deletes one comment of a growth record. It stores the row index in the
 * activity, posts the record id with that comment's time, and leaves success and finish to
 * GrowthDetailDeleteCallback.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 成长记录详情：确认删除一条评论，评论以评论时间区分
 */
class DeleteCommentListener implements View.OnClickListener {

	final BabyGrowthDetailActivity activity;
	final int position;

	DeleteCommentListener(BabyGrowthDetailActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// An index outside the current comment list returns before anything is sent, so
		// get(position) below cannot throw.
		if (position < 0 || position >= activity.comments.size()) {
			return;
		}
		// 删除成功后按selectedIndex移除这一行
		activity.selectedIndex = position;
		String recordId = (String) activity.record.get("recordId");
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		// The same record id goes out under both "recordId" and "id".
		params.put("id", recordId);
		// The comment's "commentTime" value, cast to String, is what identifies which comment to
		// delete.
		params.put("createTime", (String) activity.comments.get(position).get("commentTime"));
		activity.showLoading();
		RequestHelper.requestPost(activity.context, params, UrlConstants.deleteRecordComment,
				new GrowthDetailDeleteCallback(activity, UrlConstants.deleteRecordComment));
	}
}
