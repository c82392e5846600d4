/*
 * Handles a successful delete-order request. It shows the server's message as a toast, marks the
 * detail screen as changed and then closes its activity, which returns RESULT_OK to its caller.
 */
package com.zalnovo.Kindergarten.order;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class DeleteOrderCallback extends ResultCallback {

    final OrderDetailFragment fragment;

    DeleteOrderCallback(OrderDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int status) {
        super.onResultSuccess(headers, response, message, status);
        AppUtils.showToast(fragment.context, message);
        fragment.needRefresh = true;
        fragment.finishWithResult();
    }
}
