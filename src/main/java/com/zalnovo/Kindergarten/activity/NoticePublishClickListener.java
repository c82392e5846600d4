/*
 * Forwards the attached view's click to NoticePublishActivity's checkExit.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class NoticePublishClickListener implements View.OnClickListener {

    final NoticePublishActivity activity;

    NoticePublishClickListener(NoticePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkExit();
    }
}
