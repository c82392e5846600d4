/*
 * Click listener that reloads the date list through the activity's loadDateList.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

/**
 * 重新加载点击监听器
 */
class SchoolDateListReloadClickListener implements View.OnClickListener {

    final SchoolDateListActivity activity;

    SchoolDateListReloadClickListener(SchoolDateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadDateList();
    }
}
