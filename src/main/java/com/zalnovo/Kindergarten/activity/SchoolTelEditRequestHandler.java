/*
 * Callback for saving the school phone numbers. On success it stores the response extras in
 * preferences and builds a tel JSON from the activity's two sets of name, number and extension
 * fields. It returns that JSON with result -1, shows a success toast and closes.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class SchoolTelEditRequestHandler extends ResultCallback {
    final SchoolTelEditActivity activity;

    SchoolTelEditRequestHandler(SchoolTelEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        this.activity.preferences.saveStringMap(response.getExtras());
        Intent intent = new Intent();
        // The JSON is built from the activity's own fields, not from the response, so it carries
        // the values the screen held when the save was sent.
        intent.putExtra("tel", this.activity.buildTelJson(this.activity.telName, this.activity.telNumber, this.activity.telExtension, this.activity.otherName, this.activity.otherNumber, this.activity.otherExtension));
        this.activity.setResult(-1, intent);
        AppUtils.showToast(this.activity.context, "设置成功");
        this.activity.finish();
    }

    @Override
    public void onResultFail(String msg, int code) {
        // A failure gets only the base handling; the screen stays open and no result is set.
        super.onResultFail(msg, code);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dissLoading();
    }
}
