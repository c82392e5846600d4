/*
 * Delivers POST replies to a ResultCallback by server code. The raw text goes out first. Codes 0,
 * 5, 10 and 7 then send the parsed ApiResponse2 to onResultSuccess, and code 6 calls the
 * permission callback. Code 2 opens the login screen once, and any other code sends an error
 * report, shows a toast and fails the callback. Transport failures are reported, passed to the
 * callback and shown through HttpUtils.handleError.
 */
package com.zalnovo.Kindergarten.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

/**
 * Used to intercept and handle the responses from requests made using
 * {@link com.loopj.android.http.AsyncHttpClient}, which is subsequently used in
 * {@link HttpUtils#post(Context, com.loopj.android.http.RequestParams, String, ResultCallback)}. Receives
 * response body as a String and parses it as a JSON object
 */
final class JsonResponseHandler2 extends AsyncHttpResponseHandler {
    final Context context;
    final String requestUrl;
    final ResultCallback callback;

    JsonResponseHandler2(String requestUrl, ResultCallback callback, Context context) {
        this.requestUrl = requestUrl;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        AppUtils.debug("onSuccess state====" + statusCode);
        String json = AppUtils.bytesToString(responseBody);
        AppUtils.debug(requestUrl + "=json====" + json);

        if (callback != null) {
            // The raw text reaches the callback before parsing, even when the code later turns out
            // to be an error.
            callback.onResultJson(json);
        }

        ApiResponse2 map = JsonParser.parseResponse(json);
        map.setJson(json);
        int code = map.getCode();
        String msg = map.getMsg();

        if (code != 0 && code != 5 && code != 10) {
            // need to relogin
            if (code == 2) {
                // The shared flag lets only the first code-2 reply open the login screen; the
                // callback gets no result call in this case.
                if (!HttpUtils.isRelogining) {
                    HttpUtils.isRelogining = true;
                    HttpUtils.relogin(context);
                }
            } else if (code == 6) {
                if (callback != null) {
                    callback.onWithoutPermission(msg, code);
                }
            } else if (code == 7) {
                if (callback != null) {
                    // Code 7 goes to onResultSuccess, but parseResponse fills data only for 0, 5
                    // and 10, so nothing from the reply is in the map or list here.
                    callback.onResultSuccess(headers, map, msg, code);
                }
            } else {
                // This branch also catches code -1 from a reply that could not be parsed.
                HttpUtils.reportError(context, "\u6570\u636e\u5f02\u5e38= " + requestUrl);
                AppUtils.showToast(context, msg);
                if (callback != null) {
                    callback.onResultFail(msg, code);
                }
            }
        } else {
            if (callback != null) callback.onResultSuccess(headers, map, msg, code);
        }
    }

    @Override
    public void onFailure(int statueCode, Header[] headers,
                          byte[] errorResponse, Throwable e) {
        // Concatenating with "" turns a null message into the text "null", so handleError always
        // shows a toast.
        String errorMsg = "" + e.getMessage();
        HttpUtils.reportError(context, errorMsg + "\u8bf7\u6c42\u8fd4\u56de\u7ed3\u679c\u5f02\u5e38= " + requestUrl);
        if (callback != null) callback.onResultFail(errorMsg, statueCode);
        HttpUtils.handleError(context, statueCode, errorMsg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (callback != null) {
            callback.onFinish();
        }
        // Runs after callback.onFinish and closes the shared dialog opened by HttpUtils.post.
        HttpUtils.dismissLoadingDialog();
    }


}
