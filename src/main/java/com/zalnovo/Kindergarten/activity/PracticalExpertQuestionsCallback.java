/*
 * Passes the response of a successful request to onCommitResult on the questions activity. Failure
 * and completion are left to the base class.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class PracticalExpertQuestionsCallback extends ResultCallback {

    final PracticalExpertQuestionsActivity activity;

    PracticalExpertQuestionsCallback(PracticalExpertQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onCommitResult(response);
    }
}
