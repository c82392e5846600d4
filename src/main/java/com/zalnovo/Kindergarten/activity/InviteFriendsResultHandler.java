/*
 * Handles the reply to an invite-friends request. A success toasts the server's message, sets
 * result -1 (Activity.RESULT_OK) and closes the activity. onFinish dismisses the loading
 * indicator.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

class InviteFriendsResultHandler extends ResultCallback {
    final InviteFriendsActivity activity;

    InviteFriendsResultHandler(InviteFriendsActivity friendsActivity) {
        super();
        activity = friendsActivity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
        super.onResultSuccess(headers, response, message, code);
        AppUtils.showToast(activity.context, message);
        activity.setResult(-1);
        activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The indicator is dismissed in onFinish rather than in onResultSuccess, so closing it
        // does not depend on the success path.
        activity.dissLoading();
    }
}
