/*
 * Handles the reply to an attendance submission for UtilityAttendanceActivity. On success the
 * response extras go to showSummary and the activity's hasChanged flag is set. onFinish dismisses
 * the loading indicator after the base finish handling.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import java.util.Map;

import org.apache.http.Header;

class AttendanceDataCallback extends ResultCallback {

    final UtilityAttendanceActivity activity;

    AttendanceDataCallback(UtilityAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 resp, final String msg, final int code) {
        super.onResultSuccess(headers, resp, msg, code);
        Map<String, Object> info = resp.getExtras();
        activity.showSummary(info);
        // 考勤成功，把changed设为true
        activity.hasChanged = true;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }

}
