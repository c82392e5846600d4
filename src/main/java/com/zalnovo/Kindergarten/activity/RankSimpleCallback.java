/*
 * Passes the response of a successful request to onMyRankingLoaded. A failure is left to the base
 * class, and the activity is not called.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class RankSimpleCallback extends ResultCallback {

    final RankActivity activity;

    RankSimpleCallback(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onMyRankingLoaded(response);
    }

    @Override
    public void onResultFail(String msg, int errorNo) {
        super.onResultFail(msg, errorNo);
    }
}
