/*
 * Callback for submitting a highlight video: a successful result goes to onPublishResult, a
 * failure gets only ResultCallback's default handling, and onFinish calls dismissLoading.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

/**
 * 精彩视频提交回调
 * 
 */
class WonderfulVideoResponse extends ResultCallback {

	final BabyWonderfulVideoActivity activity;

	WonderfulVideoResponse(BabyWonderfulVideoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response,
			String msg, int code) {
		super.onResultSuccess(headers, response, msg, code);
		activity.onPublishResult(response);
	}

	@Override
	public void onResultFail(String msg, int code) {
		super.onResultFail(msg, code);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoading();
	}
}
