/*
 * Handles replies for HttpUtils.postWithDialog. It passes the raw text to onResultJson, then
 * treats only code 0 as success. Code 12 opens the login screen; every other code, including 5 and
 * 10, which parseResponse still fills with data, is shown in a toast and failed. onFinish closes
 * the shared loading dialog before telling the callback.
 */
package com.zalnovo.Kindergarten.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

final class ReloginResponseHandler extends AsyncHttpResponseHandler {
    final Context context;
    /**
     * The URL without parameters, used only in the failure log line.
     */
    final String baseUrl;
    final String requestUrl;
    final ResultCallback callback;

    ReloginResponseHandler(String requestUrl, ResultCallback callback, Context context, String url) {
        this.requestUrl = requestUrl;
        this.callback = callback;
        this.context = context;
        this.baseUrl = url;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        AppUtils.debug("onSuccess state====" + statusCode);
        String json = AppUtils.bytesToString(responseBody);
        AppUtils.debug(requestUrl + "=json====" + json);

        if (callback != null) {
            callback.onResultJson(json);
        }

        ApiResponse2 map = JsonParser.parseResponse(json);
        int code = map.getCode();
        String msg;
        if (code == 0) {
            msg = map.getMsg();
            if (callback != null) callback.onResultSuccess(headers, map, msg, code);
        } else if (code == 12) {
            // There is no isRelogining check, and the callback gets no result call for this reply.
            HttpUtils.relogin(context);
        } else {
            msg = map.getMsg();
            AppUtils.showToast(context, msg);
            if (callback != null) {
                callback.onResultFail(msg, code);
            }
        }
    }

    @Override
    public void onFailure(int statueCode, Header[] headers,
                          byte[] errorResponse, Throwable e) {
        AppUtils.debug(baseUrl + "=onFailure state====" + statueCode);
        // A null message is passed on as null and makes handleError show nothing.
        String errorMsg = e.getMessage();
        if (callback != null) callback.onResultFail(errorMsg, statueCode);
        HttpUtils.handleError(context, statueCode, errorMsg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The dialog is closed before callback.onFinish, the reverse of JsonResponseHandler2's
        // order.
        HttpUtils.dismissLoadingDialog();
        if (callback != null) {
            callback.onFinish();
        }
    }
}
