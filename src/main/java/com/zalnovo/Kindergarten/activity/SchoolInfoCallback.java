/*
 * Hands the other school's info response to SchoolOtherActivity.onSchoolInfo and closes the
 * loading view in onFinish once the request ends.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

/**
 * 其他幼儿园的基本信息：成功后交给页面显示，结束时关闭加载框。
 */
class SchoolInfoCallback extends ResultCallback {

    final SchoolOtherActivity activity;

    SchoolInfoCallback(SchoolOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        // The base success handling runs before the activity sees the response.
        super.onResultSuccess(headers, response, msg, code);
        activity.onSchoolInfo(response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
