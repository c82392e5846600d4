/*
 * Callers subclass it and override only the events they need, as FlowerCountCallback does with
 * onResultSuccess.
 */
package com.zalnovo.Kindergarten.http;

import org.apache.http.Header;

/**
 * Empty default implementation of {@link ResultListener}.
 */
public  class ResultCallback implements ResultListener {

    @Override
    public void onResultJson(String json) {
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
    }

    @Override
    public void onResultFail(String msg, int code) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onDelSuccess() {

    }

    /**
     * Called by JsonResponseHandler2 when the server returns code 6.
     */
    @Override
    public void onWithoutPermission(String msg, int code) {

    }

}
