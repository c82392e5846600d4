/*
 * Save callback for the teacher form. A success with code 10 opens the service dialog and keeps
 * the screen open. Any other code toasts the message, returns result -1 and closes.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class SchoolTeacherEditSaveHandler extends ResultCallback {
    final SchoolTeacherEditActivity activity;

    SchoolTeacherEditSaveHandler(SchoolTeacherEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // E.g. code 10 returns here before the toast, so no result is set and the activity stays
        // open.
        if (code == 10) {
            this.activity.showServiceDialog();
            return;
        }
        AppUtils.showToast(this.activity.activityContext, msg);
        this.activity.setResult(-1);
        this.activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dissLoading();
    }
}
