/*
 * Completes a notice delete. On success it toasts and asks UserNoticeActivity to remove the notice
 * at selectedPosition; the loading indicator is hidden in onFinish instead of in each result path.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class UserNoticeDeleteCallback extends ResultCallback {
    final UserNoticeActivity activity;

    UserNoticeDeleteCallback(UserNoticeActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);

        AppUtils.showToast(activity.context, activity.getString(R.string.notice_del_success));
        // selectedPosition must still name the deleted row when this reply arrives.
        activity.removeNotice(activity.selectedPosition);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
