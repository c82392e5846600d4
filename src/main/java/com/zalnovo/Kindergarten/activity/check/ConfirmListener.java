/*
 * Answers "yes" to the seek-medical-care dialog by writing the literal 是 into the detail
 * activity's medicalText.
 */
package com.zalnovo.Kindergarten.activity.check;

import android.view.View;

/**
 * "是否就医"对话框：选择"是"
 */
class ConfirmListener implements View.OnClickListener {

    final CheckUpDetailActivity activity;

    ConfirmListener(CheckUpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.medicalText.setText("是");
    }
}
