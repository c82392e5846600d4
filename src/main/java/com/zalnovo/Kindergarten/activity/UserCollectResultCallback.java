/*
 * Passes a collections response to the activity's showCollections together with the type string
 * given at construction, and shows the error view with an empty message when the request fails.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class UserCollectResultCallback extends ResultCallback {
    final UserCollectActivity activity;
    final String type;

    UserCollectResultCallback(UserCollectActivity userCollectActivity, String type) {
        this.activity = userCollectActivity;
        this.type = type;
    }

    @Override
    public void onResultSuccess(Header[] headers,
                                ApiResponse2 response, String paramString, int totalNum) {
        super.onResultSuccess(headers, response, paramString, totalNum);
        this.activity.showCollections(response, this.type);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        this.activity.onShowError("", -1);
    }
}
