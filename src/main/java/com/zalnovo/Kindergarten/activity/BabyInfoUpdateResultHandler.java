/*
 * Handles the reply to saving baby info. On success it shows a toast, disables the save button
 * until a later edit enables it again, and passes the response to handleSaveResult. When the call
 * finishes it hides the loading view.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class BabyInfoUpdateResultHandler extends ResultCallback {
    final BabyInfoUpdateActivity activity;

    BabyInfoUpdateResultHandler(BabyInfoUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
        super.onResultSuccess(headers, response, message, code);
        AppUtils.showToast(activity.context, activity.getString(R.string.baby_info_sucess));
        activity.setRightClickable(false);
        activity.handleSaveResult(response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
