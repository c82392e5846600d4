/*
 * Result callback for the course list request. It hands the response to the activity's showCourses
 * together with the two strings given at construction. Failures get only ResultCallback's own
 * handling.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class TrainClassCallback extends ResultCallback {
    final UtilityTrainClassActivity activity;
    /**
     * Both params are passed unchanged to showCourses, and this class never reads them itself.
     */
    final String firstParam;
    final String secondParam;

    TrainClassCallback(UtilityTrainClassActivity activity, String firstParam, String secondParam) {
        this.activity = activity;
        this.firstParam = firstParam;
        this.secondParam = secondParam;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse, String responseText, int statusCode) {
        super.onResultSuccess(headers, apiResponse, responseText, statusCode);
        this.activity.showCourses(apiResponse, this.firstParam, this.secondParam);
    }

    @Override
    public void onResultFail(String responseText, int statusCode) {
        super.onResultFail(responseText, statusCode);
    }
}
