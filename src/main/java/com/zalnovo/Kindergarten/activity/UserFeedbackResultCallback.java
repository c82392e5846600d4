/*
 * On a successful feedback submission, picks a toast message by the activity's type, shows it on
 * the application context and closes the screen; the loading indicator is dismissed when the
 * request finishes.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class UserFeedbackResultCallback extends ResultCallback {
    final UserFeedbackActivity activity;

    UserFeedbackResultCallback(UserFeedbackActivity userFeedbackActivity) {
        this.activity = userFeedbackActivity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // Type 0 and any type other than 0 or 1 keep this default message; only type 1 switches to
        // the other string.
        String tip = this.activity.getString(R.string.user_feedabck_kg_success);
        if (this.activity.type == 0) {
            tip = this.activity.getString(R.string.user_feedabck_kg_success);
        } else if (this.activity.type == 1) {
            tip = this.activity.getString(R.string.user_feedabck_success);
        }
        // The application context is used so the toast does not depend on the activity that finish
        // ends right after.
        AppUtils.showToast(this.activity.getApplicationContext(), tip);
        this.activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dissLoading();
    }
}
