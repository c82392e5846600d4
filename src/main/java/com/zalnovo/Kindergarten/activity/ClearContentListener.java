/*
 * Empties the notice content field and hides its clear button, matching the hidden state
 * ContentCounterWatcher uses for empty text.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ClearContentListener implements View.OnClickListener {

    final NoticePublishActivity activity;

    ClearContentListener(NoticePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contentEdit.setText("");
        activity.textClear.setVisibility(View.INVISIBLE);
    }
}
