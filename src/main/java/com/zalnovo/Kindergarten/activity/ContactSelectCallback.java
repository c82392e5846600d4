/*
 * Routes the contact selection reply to ContactSelectActivity: success passes the whole response
 * to handleResponse, and failure shows the error state with an empty message and code -1 rather
 * than the server's values.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class ContactSelectCallback extends ResultCallback {

    final ContactSelectActivity activity;

    ContactSelectCallback(ContactSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
        super.onResultSuccess(headers, response, message, code);
        activity.handleResponse(response);
    }

    @Override
    public void onResultFail(String message, int code) {
        super.onResultFail(message, code);
        activity.onShowError("", -1);
    }

}
