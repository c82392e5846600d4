/*
 * Default callback for KindergartenApi.post: it shows every reply's raw JSON in a long toast using
 * the api's stored context, and leaves success handling to ResultCallback.
 */
package com.zalnovo.Kindergarten.http;

import android.widget.Toast;

import org.apache.http.Header;

class ToastApiCallback extends ResultCallback {
    final KindergartenApi api;

    ToastApiCallback(KindergartenApi im) {
        super();
        api = im;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String result, int status) {
        super.onResultSuccess(headers, response, result, status);
    }

    @Override
    public void onResultJson(String json) {
        super.onResultJson(json);
        Toast.makeText(api.context, "返回数据=" + json, Toast.LENGTH_LONG).show();
    }
}
