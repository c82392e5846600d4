/*
 * Completes logout when the logout request finishes: it clears stored preferences except the
 * phone, closes the tracked activities, opens the login screen, finishes the current screen and
 * then calls the application's logout.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.application.MyApplication;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

class UserLogoutCallback extends ResultCallback {
    final UserActivity activity;
    final String url;

    UserLogoutCallback(UserActivity userActivity, String url) {
        this.activity = userActivity;
        this.url = url;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Only the logout URL triggers these steps; for any other URL onFinish does nothing beyond
        // the superclass.
        if (this.url.equals(UrlConstants.logout)) {
            // keep the last user name so the login screen can prefill it
            String name = this.activity.preferences.getPhone();
            AppUtils.logDebug("userName==" + name);
            this.activity.preferences.clearKeepDrafts();
            this.activity.application.clearActivities();
            // setPhone must come after clearKeepDrafts, otherwise the clear would wipe the
            // restored value.
            this.activity.preferences.setPhone(name);
            this.activity.startActivity(new Intent(this.activity, UserLoginActivity.class));
            this.activity.finish();
            MyApplication.getInstance().logout(true, null);
        }
    }
}
