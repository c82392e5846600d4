/*
 * Empties the multi-image publish activity's content text field when the attached view is clicked.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ClearTextListener implements View.OnClickListener {

    final MultiImagePublishActivity activity;

    ClearTextListener(MultiImagePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.contentEditText.setText("");
    }
}
