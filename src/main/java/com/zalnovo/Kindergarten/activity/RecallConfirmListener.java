/*
 * Sends the recall request for noticeId when the user confirms. On success it shows a toast,
 * returns RESULT_OK with the id under "id" to the caller, and closes the detail screen.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

/**
 * 确认撤回公告：撤回成功后返回上一页，带上公告id，列表把这一条标为已撤回。
 */
class RecallConfirmListener implements View.OnClickListener {

	final NoticeDetailsNewActivity activity;

	RecallConfirmListener(NoticeDetailsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The loading view opens before the request and is closed in this callback's onFinish.
		activity.showLoading();
		RequestParams params = new RequestParams();
		params.put("noticeId", activity.noticeId);
		RequestHelper.requestPost(activity.context, params, UrlConstants.retreatNotice, new ResultCallback() {
			@Override
			public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
				super.onResultSuccess(headers, response, msg, code);
				AppUtils.showToast(activity.context, "公告已撤回");
				Intent intent = new Intent();
				intent.putExtra("id", activity.noticeId);
				// The result is set before finish, so the caller receives the id along with
				// RESULT_OK.
				activity.setResult(NoticeDetailsNewActivity.RESULT_OK, intent);
				activity.finish();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				activity.dissLoading();
			}
		});
	}
}
