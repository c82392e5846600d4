/*
 * Result callback for the course comment request. On success it reads the total comment count from
 * the response extras into commentNum, shows the comments for the request tag, and then dismisses
 * the loading view. On failure it shows a failure toast and also dismisses loading.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.TextUtils;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class TrainClassInfoCommentCallback extends ResultCallback {
    final UtilityTrainClassInfoActivity activity;
    final String requestTag;

    TrainClassInfoCommentCallback(UtilityTrainClassInfoActivity activity, String requestTag) {
        this.activity = activity;
        this.requestTag = requestTag;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse, String responseText, int statusCode) {
        super.onResultSuccess(headers, apiResponse, responseText, statusCode);
        String mapTotal = (String) apiResponse.getExtras().get("total");
        // A missing or empty total leaves commentNum as it was. A value that is not a number, such
        // as "12a", is logged and also leaves it unchanged.
        if (!TextUtils.isEmpty(mapTotal)) {
            try {
                this.activity.commentNum = Integer.valueOf(mapTotal);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // commentNum is already updated when showComments runs. The loading view is dismissed only
        // after the comments are shown.
        this.activity.showComments(apiResponse, this.requestTag);
        this.activity.dissLoading();
    }

    @Override
    public void onResultFail(String responseText, int statusCode) {
        super.onResultFail(responseText, statusCode);
        AppUtils.showToast(this.activity.context, "加载失败");
        this.activity.dissLoading();
    }
}
