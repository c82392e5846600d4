/*
 * After the server confirms a collection delete, shows a success toast and removes the row at the
 * activity's selectedPosition; a failure only runs the superclass handler.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class UserCollectDeleteCallback extends ResultCallback {
    final UserCollectActivity activity;

    UserCollectDeleteCallback(UserCollectActivity userCollectActivity) {
        this.activity = userCollectActivity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(this.activity.context, this.activity.getString(R.string.collect_del_success));
        // selectedPosition is read when the response arrives, not when the request was sent, so it
        // must still point at the deleted row.
        this.activity.removeItem(this.activity.selectedPosition);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
    }
}
