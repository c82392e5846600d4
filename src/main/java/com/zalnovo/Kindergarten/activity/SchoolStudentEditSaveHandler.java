/*
 * Save callback for the student form. In add mode, a successful save switches the screen to edit
 * mode and keeps it open. In edit mode, it returns result -1 and closes the screen.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class SchoolStudentEditSaveHandler extends ResultCallback {
    final SchoolStudentEditActivity activity;

    SchoolStudentEditSaveHandler(SchoolStudentEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        if (this.activity.isAddMode) {
            // Flags a change and stores the new id taken from extras key "list". isAddMode is
            // cleared before updateParentVisibility runs, so that call sees edit mode.
            this.activity.hasChanged = true;
            this.activity.isAddMode = false;
            this.activity.studentId = (String) response.getExtras().get("list");
            this.activity.updateParentVisibility();
            return;
        }
        this.activity.setResult(-1);
        this.activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dissLoading();
    }
}
