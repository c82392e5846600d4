/*
 * Back-click handler for the profile editor. If the content changed, it resets photoState to 0 and
 * shows a dialog asking whether to save the edits. Otherwise it closes the screen at once.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class SchoolProfilePublishClickListener implements View.OnClickListener {
    final SchoolProfilePublishActivity activity;

    SchoolProfilePublishClickListener(SchoolProfilePublishActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.isContentChanged()) {
            this.activity.photoState = 0;
            this.activity.showDialog("是否保存已修改的内容？", true);
        } else {
            this.activity.finish();
        }
    }
}
