/*
 * Click listener for the teacher edit dialog. confirm_ok closes the dialog and then dials the
 * about_mine_tel service number via AppUtils.callPhone. confirm_cancel just closes it. Clicks from
 * any other view id fall through the switch unhandled.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

class SchoolTeacherEditDialogClickListener implements View.OnClickListener {
    final SchoolTeacherEditActivity activity;

    SchoolTeacherEditDialogClickListener(SchoolTeacherEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.confirm_ok: {
                // The dialog closes first on both buttons, so the dialog is closed whenever the
                // phone call is placed.
                this.activity.dismissDialog();
                String serviceTel = this.activity.getString(R.string.about_mine_tel);
                AppUtils.callPhone(this.activity.activityContext, serviceTel);
                break;
            }
            case R.id.confirm_cancel: {
                this.activity.dismissDialog();
                break;
            }
        }
    }
}
