/*
 * Reacts to a successful cancel-order request from the order detail screen: it marks the screen as
 * changed and reloads the order, so the new status and its buttons are drawn.
 */
package com.zalnovo.Kindergarten.order;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class CancelOrderCallback extends ResultCallback {

    final OrderDetailFragment fragment;

    CancelOrderCallback(OrderDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int status) {
        super.onResultSuccess(headers, response, message, status);
        fragment.needRefresh = true;
        fragment.loadDetail();
    }
}
