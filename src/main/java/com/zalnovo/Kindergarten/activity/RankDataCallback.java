/*
 * On success, delivers the ranking response to onRankingLoaded. On failure, shows the activity's
 * error state with an empty message and code -1. The loading indicator is dismissed when the
 * request finishes.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class RankDataCallback extends ResultCallback {

    final RankActivity activity;

    RankDataCallback(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onRankingLoaded(response);
    }

    @Override
    public void onResultFail(String msg, int errorNo) {
        super.onResultFail(msg, errorNo);
        activity.onShowError("", -1);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
