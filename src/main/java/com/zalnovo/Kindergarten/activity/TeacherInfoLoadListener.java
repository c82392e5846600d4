/*
 * Click handler that reloads the teacher list from the start, calling loadList with "0" and the
 * activity's current lastCreateTime.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class TeacherInfoLoadListener implements View.OnClickListener {
    final TeacherInfoActivity activity;

    TeacherInfoLoadListener(TeacherInfoActivity teacherInfoActivity) {
        this.activity = teacherInfoActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadList("0", this.activity.lastCreateTime);
    }
}
