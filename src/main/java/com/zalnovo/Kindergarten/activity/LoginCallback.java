package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.application.MyApplication;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class LoginCallback extends ResultCallback {

    final UserRoleActivity activity;
    final String account;
    final String secret;

    LoginCallback(UserRoleActivity activity, final String account, final String secret) {
        this.activity = activity;
        this.account = account;
        this.secret = secret;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        // Only code 0 ends the old session, saves the new user info, opens the main tabs and clears
        // other activities.
        if (code == 0) {
            MyApplication.getInstance().logout(true, null);
            activity.preferences.saveUserInfo(response.getExtras());
            activity.startActivity(new Intent(activity.context, MainTabActivity.class));
            activity.application.clearActivities();
        }
        // Runs for every code: the cached totalFlower is dropped and the account and secret are
        // stored.
        activity.preferences.remove("totalFlower");
        activity.preferences.setPhone(account);
        activity.preferences.setPassword(secret);

        // Auto login comes from the "other" boolean extra and is false when absent.
        boolean autoLogin = activity.getIntent().getBooleanExtra("other", false);
        activity.preferences.setAutoLogin(autoLogin);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Dismissed in onFinish, so it covers both success and failure.
        activity.dissLoading();
    }

}
