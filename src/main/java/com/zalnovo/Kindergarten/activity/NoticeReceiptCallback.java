/*
 * Forwards a successful notice-receipt response to UserNoticeReceiptActivity.handleReceiptResult
 * after the base success handling. Failures only get ResultCallback's default handling, so the
 * activity is not told about them.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class NoticeReceiptCallback extends ResultCallback {
    final UserNoticeReceiptActivity activity;

    NoticeReceiptCallback(UserNoticeReceiptActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.handleReceiptResult(response);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
    }
}
