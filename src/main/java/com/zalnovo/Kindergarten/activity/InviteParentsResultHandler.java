/*
 * Handles the reply to a parent-invite request. A success toasts the server message and calls
 * markInvited on the activity, and onFinish dismisses the loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

class InviteParentsResultHandler extends ResultCallback {
    final InviteParentsActivity activity;

    InviteParentsResultHandler(InviteParentsActivity parentsActivity) {
        super();
        activity = parentsActivity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
        super.onResultSuccess(headers, response, message, code);
        AppUtils.showToast(activity.context, message);
        // markInvited runs after the toast and only on success. Failures get only the base class
        // handling.
        activity.markInvited();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
