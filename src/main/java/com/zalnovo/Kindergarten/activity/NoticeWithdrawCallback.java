/*
 * Handles the notice withdraw request. On success it toasts that the notice was withdrawn and
 * calls onFinish itself. The onFinish override runs the base finish and then dissLoading on the
 * details activity.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class NoticeWithdrawCallback extends ResultCallback {

    final NoticeDetailsActivity activity;

    NoticeWithdrawCallback(NoticeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(activity.context, "公告已撤回");
        // Calling onFinish here dismisses the loading indicator right after the toast.
        onFinish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
