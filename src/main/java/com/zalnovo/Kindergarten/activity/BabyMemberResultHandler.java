/*
 * Handles replies for the member screen, choosing by the URL given at construction. For the detail
 * request it keeps the response extras as the member info and binds them to the views. For any
 * other URL it shows the server message, returns RESULT_OK and closes the screen.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

class BabyMemberResultHandler extends ResultCallback {
    final BabyMemberActivity activity;
    final String url;

    BabyMemberResultHandler(BabyMemberActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
        super.onResultSuccess(headers, response, message, code);
        if (url.equals(UrlConstants.getGenearchDetail)) {
            activity.memberInfo = response.getExtras();
            activity.bindMember(activity.memberInfo);
        } else {
            AppUtils.showToast(activity.context, message);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onResultFail(String message, int code) {
        super.onResultFail(message, code);
    }
}
