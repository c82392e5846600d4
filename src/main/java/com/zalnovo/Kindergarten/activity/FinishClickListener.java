/*
 * Finishes the BabyClassPhotoClipActivity it was built with when the attached view is clicked.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final BabyClassPhotoClipActivity activity;

    FinishClickListener(BabyClassPhotoClipActivity bc) {
        activity = bc;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
