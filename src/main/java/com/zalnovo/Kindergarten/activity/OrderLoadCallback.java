/*
 * Carries the endTime a request was sent with, so that onOrdersLoaded can tell a first page ("0")
 * from a later one. Failures show the fragment's error state.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class OrderLoadCallback extends ResultCallback {

    final OrderListFragment fragment;
    final String endTime;

    OrderLoadCallback(OrderListFragment fragment, String endTime) {
        this.fragment = fragment;
        // Captured per request, so a later change to the fragment's endTime does not affect how
        // this reply is handled.
        this.endTime = endTime;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        fragment.onOrdersLoaded(response, endTime);
    }

    @Override
    public void onResultFail(final String msg, final int code) {
        super.onResultFail(msg, code);
        fragment.onShowError("", -1);
    }
}
