/*
 * Receives the order detail reply started by loadDetail and drives the redraw. The reply data
 * becomes the fragment's orderInfo and the course and order fields are filled. The orderStatus
 * string is then parsed into stateIndex, and updateOrderState sets the buttons and the progress
 * bar.
 */
package com.zalnovo.Kindergarten.order;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import org.apache.http.Header;

class OrderDetailCallback extends ResultCallback {

    final OrderDetailFragment fragment;

    OrderDetailCallback(OrderDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int status) {
        super.onResultSuccess(headers, response, message, status);
        fragment.orderInfo = response.getData();
        fragment.fillCourseInfo(fragment.orderInfo);
        fragment.fillOrderInfo(fragment.orderInfo);
        AppUtils.log("Fragment onResultSuccess");
        // updateOrderState must run after fillOrderInfo, because for some statuses it hides the
        // sign-up count that fillOrderInfo has just made visible.
        int state = CommonData.parseIntOrZero((String) fragment.orderInfo.get("orderStatus"));
        fragment.stateIndex = state;
        fragment.updateOrderState();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.dismissLoading();
    }
}
