/*
 * Handles the reply to saving attendance states. On success it sets the list activity's
 * dataChanged flag, so going back can report the change, and toasts the server message or a
 * default saved text.
 */
package com.zalnovo.Kindergarten.activity.check;

import android.text.TextUtils;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.CommonUtils;

import org.apache.http.Header;

/**
 * 保存考勤状态返回：提示，返回时通知上一页有改动
 */
class LoadCallback extends ResultCallback {

    final CheckUpListActivity activity;

    LoadCallback(CheckUpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.dataChanged = true;
        CommonUtils.showToast(activity, TextUtils.isEmpty(msg) ? "保存成功" : msg);
    }
}
