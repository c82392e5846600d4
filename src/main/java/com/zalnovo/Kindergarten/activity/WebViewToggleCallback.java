/*
 * After the server accepts a like toggle, this flips the web activity's collState and redraws the
 * collection view. A failure leaves the state as it was.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

/**
 * 点赞数据回调
 * 
 */
class WebViewToggleCallback extends ResultCallback {
	final WebViewActivity activity;

	WebViewToggleCallback(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 result, String msg, int code) {
		super.onResultSuccess(headers, result, msg, code);
		// The state alternates between 0 and 1, and any value other than 0 is set to 0.
		if (this.activity.collState == 0) {// 点赞成功
			this.activity.collState = 1;
		} else {
			this.activity.collState = 0;
		}
		this.activity.initCollectionView();
	}

	@Override
	public void onResultFail(String msg, int code) {
		super.onResultFail(msg, code);
	}
}
