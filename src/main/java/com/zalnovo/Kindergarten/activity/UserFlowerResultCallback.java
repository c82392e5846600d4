/*
 * Handles flower list responses: only when the request URL equals getFlowerList does a success go
 * to showFlowers with the captured type, while a failure shows the error view whatever the URL.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

class UserFlowerResultCallback extends ResultCallback {
    final UserFlowerActivity activity;
    final String url;
    final String type;

    UserFlowerResultCallback(UserFlowerActivity userFlowerActivity, String url, String type) {
        this.activity = userFlowerActivity;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onResultSuccess(Header[] headers,
                                ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // Successes for any other URL are dropped without effect, so a new URL routed through this
        // callback needs its own branch.
        if (this.url.equals(UrlConstants.getFlowerList)) {
            this.activity.showFlowers(response, this.type);
        }
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        this.activity.onShowError();
    }
}
