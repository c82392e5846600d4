/*
 * Handles the record list request for the growth screen. On success it passes the response, with
 * the date range the request was made for, to onRecordsLoaded. On failure in load mode 0 it shows
 * the error state. On finish it stops the refresh spinner.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

class GrowthListResultHandler extends ResultCallback {
    final BabyGrowthNewActivity activity;
    final String url;
    /**
     * Both dates are captured when the request is made and handed back unchanged with its reply.
     */
    final String startDate;
    final String endDate;

    GrowthListResultHandler(BabyGrowthNewActivity activity, String url, String startDate, String endDate) {
        this.activity = activity;
        this.url = url;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
        super.onResultSuccess(headers, response, message, code);
        if (url.equals(UrlConstants.getRecordList)) {
            activity.onRecordsLoaded(response, startDate, endDate);
        }
    }

    @Override
    public void onResultFail(String message, int code) {
        super.onResultFail(message, code);
        // Failures in any other load mode leave the current state on screen.
        if (activity.loadMode == 0) {
            activity.showState(BabyGrowthNewActivity.STATE_ERROR);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.refreshLayout.setRefreshing(false);
    }
}
