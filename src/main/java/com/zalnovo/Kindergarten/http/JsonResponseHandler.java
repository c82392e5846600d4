/*
 * Handles replies to RequestHelper.requestPost: the body is decoded, sent raw to the callback,
 * parsed into an ApiResponse2 that also keeps the raw text, and routed by result code. Codes 0, 5
 * and 7 count as success, 2 redirects to login, 6 goes to onWithoutPermission, and any other code
 * is reported to the server, toasted and failed. Failed requests are reported, failed and shown
 * via showError; at the end the callback's onFinish runs before the loading dialog is dismissed.
 */
package com.zalnovo.Kindergarten.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

final class JsonResponseHandler extends AsyncHttpResponseHandler {
    final String url;
    final ResultCallback callback;
    final Context context;

    JsonResponseHandler(String label, ResultCallback resultCallback, Context ctx) {
        super();
        url = label;
        callback = resultCallback;
        context = ctx;
    }

    @Override
    public void onSuccess(int status, Header[] headers, byte[] responseBody) {
        AppUtils.logDebug("onSuccess state====" + status);

        String json = AppUtils.bytesToString(responseBody);
        AppUtils.logDebug(url + "=json====" + json);
        if (callback != null)
            callback.onResultJson(json);

        ApiResponse2 resp = JsonParser.parseResponse(json);
        resp.setContent(json);
        int state = resp.getResultCode();
        String msgInfo = resp.getMessage();

        // The code is passed on, so a callback can tell 0, 5 and 7 apart.
        if (state == 0 || state == 5) {
            if (callback != null) {
                callback.onResultSuccess(headers, resp, msgInfo, state);
            }
        } else if (state == 2) {
            // The static flag lets only the first code-2 reply redirect, until other code clears
            // it.
            if (!RequestHelper.reloginShown) {
                RequestHelper.reloginShown = true;
                RequestHelper.redirectToLogin(context);
            }
        } else if (state == 6) {
            if (callback != null)
                callback.onWithoutPermission(msgInfo, state);
        } else if (state == 7) {
            if (callback != null) {
                callback.onResultSuccess(headers, resp, msgInfo, state);
            }
        } else {
            String errParams = "数据异常= " + url;
            RequestHelper.reportSystemError(context, errParams);
            AppUtils.showToast(context, msgInfo);
            if (callback != null) {
                callback.onResultFail(msgInfo, state);
            }
        }
    }

    @Override
    public void onFailure(int state, Header[] headers, byte[] errorResponse,
                          Throwable error) {
        // Concatenating with "" turns a null message into the text "null" before it is reported
        // and shown.
        String errorMsg = "" + error.getMessage();
        String errParams = errorMsg + "请求返回结果异常= " + url;
        RequestHelper.reportSystemError(context, errParams);
        if (callback != null) {
            callback.onResultFail(errorMsg, state);
        }

        RequestHelper.showError(context, state, errorMsg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (callback != null) {
            callback.onFinish();
        }
        RequestHelper.dismissLoading();
    }
}
