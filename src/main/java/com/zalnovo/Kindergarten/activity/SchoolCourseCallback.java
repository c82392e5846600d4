/*
 * Routes course list results to the school course activity. A success goes to onCoursesLoaded, a
 * failure shows the empty state, and the loading indicator is dismissed when the request finishes.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class SchoolCourseCallback extends ResultCallback {

    final SchoolCourseActivity activity;

    SchoolCourseCallback(SchoolCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onCoursesLoaded(response);
    }

    @Override
    public void onResultFail(String msg, int errorNo) {
        super.onResultFail(msg, errorNo);
        activity.showEmpty();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
