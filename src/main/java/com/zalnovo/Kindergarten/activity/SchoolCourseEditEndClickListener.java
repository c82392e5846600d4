/*
 * Click listener that calls the activity's loadCourse with its courseId, page 1 and false, the
 * same call the start-side listener makes.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

/**
 * 点击后重新加载课程列表
 */
class SchoolCourseEditEndClickListener implements View.OnClickListener {

    final SchoolCourseEditActivity activity;

    SchoolCourseEditEndClickListener(SchoolCourseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCourse(activity.courseId, 1, false);
    }
}
