/*
 * Hands an order search response and its key to UserOrderSearchActivity.onOrdersLoaded on success.
 * On failure it calls onShowError with an empty message and -1.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class OrderSearchCallback extends ResultCallback {
    final UserOrderSearchActivity activity;
    /**
     * Passed back unchanged with the response to onOrdersLoaded.
     */
    final String key;

    OrderSearchCallback(UserOrderSearchActivity act, String key) {
        super();
        this.activity = act;
        this.key = key;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onOrdersLoaded(response, key);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        activity.onShowError("", -1);
    }
}
