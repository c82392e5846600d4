/*
 * Answers "no" to the seek-medical-care dialog by writing the literal 否 into the detail activity's
 * medicalText.
 */
package com.zalnovo.Kindergarten.activity.check;

import android.view.View;

/**
 * "是否就医"对话框：选择"否"
 */
class CancelListener implements View.OnClickListener {

    final CheckUpDetailActivity activity;

    CancelListener(CheckUpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.medicalText.setText("否");
    }
}
