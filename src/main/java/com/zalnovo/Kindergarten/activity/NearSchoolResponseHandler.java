/*
 * Passes nearby-kindergarten results to the activity together with endTime, so handleResult can
 * tell a first page from a later one; on failure, only a first-page request shows the error view.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

/**
 * 附近幼儿园列表的回调。endTime 为"0"时是第一页（替换列表），否则追加
 */
class NearSchoolResponseHandler extends ResultCallback {

	final TouristNearSchoolActivity activity;
	final String endTime;

	NearSchoolResponseHandler(TouristNearSchoolActivity activity, String endTime) {
		this.activity = activity;
		this.endTime = endTime;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
		// The base success handling runs first, before the result reaches the activity.
		super.onResultSuccess(headers, response, msg, code);
		activity.handleResult(response, endTime);
	}

	@Override
	public void onResultFail(String msg, int code) {
		super.onResultFail(msg, code);
		// 只有第一页失败才显示错误页，加载更多失败时保留已有列表
		if ("0".equals(endTime)) {
			activity.onShowError();
		}
	}
}
