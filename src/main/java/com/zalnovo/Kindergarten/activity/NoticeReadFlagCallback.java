/*
 * Stores the noReadFlag value from a successful response's extras on the NoticeDetailsActivity.
 * Failures only get the base ResultCallback handling.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class NoticeReadFlagCallback extends ResultCallback {

    final NoticeDetailsActivity activity;

    NoticeReadFlagCallback(NoticeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // The flag is kept as the String it arrives as, without parsing.
        activity.noReadFlag = (String) response.getExtras().get("noReadFlag");
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
    }
}
