/*
 * Callback for the honor and environment list requests sent by KindergartenApi.get2: it toasts the
 * raw JSON of every reply and, on success, passes the parsed response and the request url to
 * logSelectedIds, which uses the url to pick field names.
 */
package com.zalnovo.Kindergarten.http;

import android.widget.Toast;

import org.apache.http.Header;

class ApiRefreshCallback extends ResultCallback {
    final String url;
    final KindergartenApi api;

    ApiRefreshCallback(KindergartenApi im, String label) {
        super();
        api = im;
        url = label;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String result, int status) {
        super.onResultSuccess(headers, response, result, status);
        api.logSelectedIds(response, url);
    }

    @Override
    public void onResultJson(String json) {
        super.onResultJson(json);
        Toast.makeText(api.context, "返回数据=" + json, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResultFail(String error, int status) {
        super.onResultFail(error, status);
    }
}
