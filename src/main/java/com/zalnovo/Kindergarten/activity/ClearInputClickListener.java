/*
 * Clears the BabyCommentActivity's comment input when the view it is attached to is clicked, by
 * setting the activity's editText to an empty string.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

/**
 * 发言点击清空按钮
 */
class ClearInputClickListener implements View.OnClickListener {

    final BabyCommentActivity activity;

    ClearInputClickListener(BabyCommentActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.editText.setText("");
    }
}
