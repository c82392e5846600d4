/*
 * Delete callback for a student's parent entry. On success it toasts the server message and
 * removes the entry at selectedIndex. selectedIndex must still point at the deleted row when the
 * response arrives.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class SchoolStudentEditDeleteHandler extends ResultCallback {
    final SchoolStudentEditActivity activity;

    SchoolStudentEditDeleteHandler(SchoolStudentEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(this.activity.activityContext, msg);
        // The same index is removed from parentList and from the adapter, keeping the two lists
        // aligned.
        this.activity.parentList.remove(this.activity.selectedIndex);
        this.activity.parentAdapter.removeItem(this.activity.selectedIndex);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dissLoading();
    }
}
