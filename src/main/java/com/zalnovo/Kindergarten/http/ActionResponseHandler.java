/*
 * Turns replies to POSTs from requestPostLogged into ResultCallback calls: the raw body goes to
 * the callback as text, is parsed into an ApiResponse2, and its result code picks success, a login
 * redirect or a failure toast. Failed requests go to the callback and then to
 * RequestHelper.showError. When the request ends, the shared loading dialog is dismissed before
 * the callback hears onFinish.
 */
package com.zalnovo.Kindergarten.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

final class ActionResponseHandler extends AsyncHttpResponseHandler {
    final String url;
    final ResultCallback callback;
    final Context context;
    final String action;

    /**
     * label becomes url, used only in the success log; label2 becomes action, used only in the
     * failure log.
     */
    ActionResponseHandler(String label, ResultCallback resultCallback, Context ctx, String label2) {
        super();
        url = label;
        callback = resultCallback;
        context = ctx;
        action = label2;
    }

    @Override
    public void onSuccess(int status, Header[] headers, byte[] responseBody) {
        AppUtils.logDebug("onSuccess state====" + status);

        String json = AppUtils.bytesToString(responseBody);
        AppUtils.logDebug(url + "=json====" + json);
        if (callback != null)
            callback.onResultJson(json);

        ApiResponse2 resp = JsonParser.parseResponse(json);
        int state = resp.getResultCode();

        if (state == 0) {
            String msgInfo = resp.getMessage();
            if (callback != null) {
                callback.onResultSuccess(headers, resp, msgInfo, state);
            }
        } else if (state == 12) { // 账户需要重登
            RequestHelper.redirectToLogin(context);

        } else {
            String msgInfo = resp.getMessage();
            AppUtils.showToast(context, msgInfo);
            if (callback != null) {
                callback.onResultFail(msgInfo, state);
            }
        }
    }

    @Override
    public void onFailure(int state, Header[] headers, byte[] responseBody,
                          Throwable e) {
        AppUtils.logDebug(action + "=onFailure state====" + state);
        String errorMsg = e.getMessage();
        if (callback != null) {
            callback.onResultFail(errorMsg, state);
        }

        RequestHelper.showError(context, state, errorMsg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        RequestHelper.dismissLoading();
        if (callback != null) {
            callback.onFinish();
        }
    }
}
