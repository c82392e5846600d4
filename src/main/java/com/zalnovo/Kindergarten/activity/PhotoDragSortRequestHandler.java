/*
 * Callback for the photo reorder request. On success it toasts the server message, puts the
 * response records in an Intent under "list", sets result -1 (Activity.RESULT_OK) and finishes.
 * onFinish dismisses the loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class PhotoDragSortRequestHandler extends ResultCallback {
    final SchoolPhotoDragSortActivity activity;

    PhotoDragSortRequestHandler(SchoolPhotoDragSortActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(this.activity.context, msg);
        Intent intent = new Intent();
        intent.putExtra("list", response.getRecords());
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }

    @Override
    public void onResultJson(String json) {
        super.onResultJson(json);
    }

    @Override
    public void onFinish() {
        // The loading indicator is dismissed here, before the base handling, so the success path
        // does not hide it itself.
        this.activity.dissLoading();
        super.onFinish();
    }
}
