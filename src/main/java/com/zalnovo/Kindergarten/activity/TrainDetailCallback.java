/*
 * Result callback for the training detail screen. On success it acts only when the URL is the
 * notice list endpoint, passing the response and the activity's endTime to handleNoticeResponse.
 * Responses for any other URL are ignored on success. Every failure shows the error state with an
 * empty message and code -1.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

class TrainDetailCallback extends ResultCallback {
    final UtilityTrainDetailActivity activity;
    final String requestUrl;

    TrainDetailCallback(UtilityTrainDetailActivity activity, String requestUrl) {
        this.activity = activity;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String responseText, int statusCode) {
        super.onResultSuccess(headers, response, responseText, statusCode);
        if (this.requestUrl.equals(UrlConstants.getNoticeList)) {
            this.activity.handleNoticeResponse(response, this.activity.endTime);
        }
    }

    @Override
    public void onResultFail(String responseText, int statusCode) {
        super.onResultFail(responseText, statusCode);
        this.activity.onShowError("", -1);
    }
}
