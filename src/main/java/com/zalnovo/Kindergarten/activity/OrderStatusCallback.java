/*
 * Applies a successful order status change to the order list. After the server message is shown as
 * a toast, the selected row is either updated in place or removed, depending on the state the
 * fragment is showing.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class OrderStatusCallback extends ResultCallback {

    final OrderListFragment orderFragment;

    OrderStatusCallback(OrderListFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(OrderListFragment.context, msg);

        // Nothing happens when no row is selected (-1) or when the index is past the end of the
        // list.
        if (orderFragment.selectedPosition != -1) {
            if (orderFragment.selectedPosition < orderFragment.orders.size()) {
                // In orderState 9 the row stays in the list: its orderStatus becomes "3", and the
                // adapter is given the changed map so that the row redraws. In any other state the
                // row is removed.
                if (orderFragment.orderState == 9) {
                    orderFragment.orders.get(orderFragment.selectedPosition).put("orderStatus", "3");
                    orderFragment.adapter.setItem(orderFragment.selectedPosition, orderFragment.orders.get(orderFragment.selectedPosition));
                } else {
                    orderFragment.removeOrder(orderFragment.selectedPosition);
                }
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        orderFragment.dismissLoading();
    }
}
