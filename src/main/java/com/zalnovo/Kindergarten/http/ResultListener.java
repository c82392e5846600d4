/*
 * The contract the response handlers call: raw text, parsed success, failure with message and
 * code, permission denial, and request end.
 */
package com.zalnovo.Kindergarten.http;

import org.apache.http.Header;

/**
 * 请求结果回调
 */
public interface ResultListener {
    void onResultJson(String json);

    void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code);

    void onResultFail(String msg, int code);

    void onFinish();

    void onDelSuccess();

    void onWithoutPermission(String msg, int code);
}
