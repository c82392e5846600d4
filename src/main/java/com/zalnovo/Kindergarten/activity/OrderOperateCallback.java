/*
 * After an order operation succeeds, toasts the server's message on the activity's
 * currentActivity. It then removes the selected order row from UserOrderSearchActivity.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class OrderOperateCallback extends ResultCallback {
    final UserOrderSearchActivity activity;

    OrderOperateCallback(UserOrderSearchActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // The toast uses the activity's currentActivity.
        AppUtils.showToast(activity.currentActivity, msg);
        // Removal is skipped when no row is selected (-1) or when the list no longer reaches the
        // stored index. For example, a selectedPosition of 3 with only 3 orders is skipped.
        if (activity.selectedPosition != -1 && activity.selectedPosition < activity.orders.size()) {
            activity.removeOrder(activity.selectedPosition);
        }
    }
}
