/*
 * After a successful order request, it shows the server message as a toast and removes the
 * selected row from the order list. The loading indicator is dismissed when the request finishes.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class OrderRefreshCallback extends ResultCallback {

    final OrderListFragment orderFragment;

    OrderRefreshCallback(OrderListFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(OrderListFragment.context, msg);

        // A selectedPosition of -1 means no row is selected. The size check means an index past
        // the end of the list removes nothing.
        if (orderFragment.selectedPosition != -1) {
            if (orderFragment.selectedPosition < orderFragment.orders.size()) {
                orderFragment.removeOrder(orderFragment.selectedPosition);
            }
        }
    }

    @Override
    public void onFinish() {
        // Dismisses the fragment's loading indicator when the request finishes.
        super.onFinish();
        orderFragment.dismissLoading();
    }
}
