/*
 * Keeps the notice content's counter and clear button in step with typing: on each text change it
 * rereads the edit field and writes its length to the limit label.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContentCounterWatcher implements TextWatcher {

    final NoticePublishActivity activity;

    ContentCounterWatcher(NoticePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = activity.contentEdit.getText().toString();
        int curLen = content.length();
        activity.textLimit.setText(curLen + "");
        // The clear button shows only while there is text, so 0 characters shows "0" and hides it.
        if (curLen != 0) {
            activity.textClear.setVisibility(View.VISIBLE);
        } else {
            activity.textClear.setVisibility(View.INVISIBLE);
        }
    }
}
