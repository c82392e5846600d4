/*
 * Returns a flower-list response to BabyFlowerActivity together with the babyId captured when the
 * callback was built. This lets the activity tie the reply to that child. A failure calls
 * onShowError with an empty message and -1 after the base handling.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class BabyFlowerCallback extends ResultCallback {

    final BabyFlowerActivity activity;
    final String babyId;

    BabyFlowerCallback(BabyFlowerActivity activity, final String babyId) {
        this.activity = activity;
        this.babyId = babyId;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onFlowersLoaded(response, babyId);
    }

    @Override
    public void onResultFail(final String msg, final int code) {
        super.onResultFail(msg, code);
        activity.onShowError("", -1);
    }

}
