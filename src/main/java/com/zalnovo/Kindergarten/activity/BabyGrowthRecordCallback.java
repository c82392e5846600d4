/*
 * Receives record-list replies for the growth activity. On success it passes the result and the
 * query key and value it was built with to onRecordsLoaded. On failure it may show the error
 * state, and when the request finishes it stops the refresh spinner.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

/**
 * 拉取成长数据接口回调函数
 * 
 */
class BabyGrowthRecordCallback extends ResultCallback {
	
	final String url;
	final String queryKey;
	final String queryValue;

	final BabyGrowthActivity activity;
	BabyGrowthRecordCallback(BabyGrowthActivity activity,String url, String queryKey, String queryValue) {
		super();
		this.activity=activity;
		this.url = url;
		this.queryKey = queryKey;
		this.queryValue = queryValue;
	}

	@Override
	public void onResultSuccess(Header[] header, ApiResponse2 result,
			String msg, int code) {
		super.onResultSuccess(header, result, msg, code);

		// A success reply for any URL other than getRecordList is ignored.
		if (this.url
				.equals(UrlConstants.getRecordList)) {
			this.activity.onRecordsLoaded(result, this.queryKey, this.queryValue);
		}
	}

	@Override
	public void onResultFail(String msg, int code) {
		super.onResultFail(msg, code);
		// The error state is shown only when loadMode is 0.
		if (this.activity.loadMode == 0) {
			this.activity.showState(BabyGrowthActivity.STATE_ERROR);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Turns off the swipe layout's refreshing indicator.
		this.activity.refreshLayout.setRefreshing(false);
	}
}
