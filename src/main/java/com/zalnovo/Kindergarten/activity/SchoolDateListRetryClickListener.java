/*
 * Retry click listener that calls the activity's loadDateList again.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

/**
 * 重试点击监听器
 */
class SchoolDateListRetryClickListener implements View.OnClickListener {

    final SchoolDateListActivity activity;

    SchoolDateListRetryClickListener(SchoolDateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadDateList();
    }
}
