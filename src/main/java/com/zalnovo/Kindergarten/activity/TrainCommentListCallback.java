/*
 * Result callback for the comment list page. On success it passes the response and the tag given
 * at construction to showComments. On failure it asks the activity to show its error state with an
 * empty message and code -1.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class TrainCommentListCallback extends ResultCallback {
    final UtilityTrainCommentListActivity activity;
    final String requestTag;

    TrainCommentListCallback(UtilityTrainCommentListActivity activity, String requestTag) {
        this.activity = activity;
        this.requestTag = requestTag;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse, String responseText, int statusCode) {
        super.onResultSuccess(headers, apiResponse, responseText, statusCode);
        this.activity.showComments(apiResponse, this.requestTag);
    }

    @Override
    public void onResultFail(String responseText, int statusCode) {
        super.onResultFail(responseText, statusCode);
        this.activity.onShowError("", -1);
    }
}
