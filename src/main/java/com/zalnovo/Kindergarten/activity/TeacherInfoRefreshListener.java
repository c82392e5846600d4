/*
 * Refresh click handler making the same call as the load listener: loadList with "0" and the
 * activity's lastCreateTime.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class TeacherInfoRefreshListener implements View.OnClickListener {
    final TeacherInfoActivity activity;

    TeacherInfoRefreshListener(TeacherInfoActivity teacherInfoActivity) {
        this.activity = teacherInfoActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadList("0", this.activity.lastCreateTime);
    }
}
