/*
 * After an order status change succeeds, toasts the server's message and sets the selected order's
 * orderStatus to "3" in place. It then refreshes only that row, so OrderSearchItemAdapter shows
 * the buy-again and delete buttons for it.
 */
package com.zalnovo.Kindergarten.activity;

import java.util.HashMap;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class OrderStatusUpdateCallback extends ResultCallback {
    final UserOrderSearchActivity activity;

    OrderStatusUpdateCallback(UserOrderSearchActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(activity.currentActivity, msg);
        // The update is skipped when nothing is selected (-1) or when the index is no longer
        // inside orders.
        if (activity.selectedPosition != -1  && activity.selectedPosition < activity.orders.size()) {
            HashMap<String, Object> map = activity.orders.get(activity.selectedPosition);
            map.put("orderStatus", "3");
            activity.adapter.setItem(activity.selectedPosition, activity.orders.get(activity.selectedPosition));
        }
    }
}
