/*
 * Finishes a comment submission for the comment-writing screen. On success it shows a toast and
 * copies userName, createTime, content and score from the reply extras into a result Intent. It
 * then returns RESULT_OK and closes the screen. On failure it reports an error, shows a toast and
 * leaves the screen open.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Intent;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.Map;

import org.apache.http.Header;

/**
 * 提交评论接口回调函数
 *
 */
class CommentSubmitCallback extends ResultCallback {
	final UtilityWrithCommentActivity activity;

	CommentSubmitCallback(UtilityWrithCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 result,
			String msg, int code) {
		super.onResultSuccess(headers, result, msg, code);

		AppUtils.showToast(activity.context,"评价成功");
		// extras must be non-null; a missing key only puts a null String extra, while a non-String
		// value throws on the cast.
		Map<String, Object> extras = result.getExtras();

		Intent intent = new Intent();
		intent.putExtra("userName", (String) extras.get("userName"));
		intent.putExtra("createTime", (String) extras.get("createTime"));
		intent.putExtra("content", (String) extras.get("content"));
		intent.putExtra("score", (String) extras.get("score"));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.dissLoading();
		activity.finish();
	}

	@Override
	public void onResultFail(String msg, int code) {
		super.onResultFail(msg, code);
		// This passes an empty message and code -1 to onShowError, and a failure toast is shown as
		// well.
		activity.onShowError("", -1);
		AppUtils.showToast(activity.context,"评价失败");
		activity.dissLoading();
	}
}
