/*
 * Shared callback for deleting a growth record or one of its comments. The URL it was built with
 * picks the success branch, and finishing hides the loading the caller showed.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

/**
 * 成长记录详情：删除记录后返回列表并刷新；删除评论后移除该评论
 */
class GrowthDetailDeleteCallback extends ResultCallback {

	final BabyGrowthDetailActivity activity;
	final String url;

	GrowthDetailDeleteCallback(BabyGrowthDetailActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
		super.onResultSuccess(headers, response, msg, code);
		// Only deleteRecord takes the record branch; any other URL, which in this code is
		// deleteRecordComment, takes the comment branch.
		if (UrlConstants.deleteRecord.equals(url)) {
			CommonUtils.showToast(activity.context, activity.getString(R.string.growth_del_sucess));
			activity.goBack();
		} else {
			// A new CommentListCallback is made just to reuse its onResultMessage; the row to drop
			// comes from selectedIndex, which DeleteCommentListener sets before posting.
			activity.new CommentListCallback().onResultMessage(
					activity.getString(R.string.wonderful_comment_del_sucess));
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}
}
