/*
 * Delivers a notice-list response to NoticeListFragment. On success the records go to
 * handleNoticeResult with the request type and the fragment's current endTime, and the noReadFlag
 * from the extras then goes to handleNoReadFlags. On failure the error state is shown with an
 * empty message and code -1.
 */
package com.zalnovo.Kindergarten.order;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class NoticeListCallback extends ResultCallback {
	final NoticeListFragment host;
	final String requestType;

	NoticeListCallback(NoticeListFragment noticeListFragment, String type) {
		host = noticeListFragment;
		requestType = type;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response,
			String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		host.handleNoticeResult(requestType, response, host.endTime);
		String flag = (String) response.getExtras().get(
				"noReadFlag");
		host.handleNoReadFlags(flag);
	}

	@Override
	public void onResultFail(String message, int code) {
		super.onResultFail(message, code);
		host.onShowError("", -1);
	}
}
