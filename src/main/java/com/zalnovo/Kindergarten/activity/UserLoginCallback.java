/*
 * Passes the login reply's code and response to UserLoginActivity.handleLoginResult on success. It
 * hides the loading indicator in onFinish rather than in a success or failure path.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class UserLoginCallback extends ResultCallback {
    final UserLoginActivity activity;

    UserLoginCallback(UserLoginActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.handleLoginResult(code, response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
