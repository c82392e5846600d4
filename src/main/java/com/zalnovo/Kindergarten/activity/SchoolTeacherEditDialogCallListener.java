/*
 * Click handler for the teacher screen's confirm dialog. confirm_ok dismisses the dialog and calls
 * the number in the about_mine_tel string through AppUtils.callPhone. confirm_cancel only
 * dismisses the dialog, and other view ids do nothing.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

class SchoolTeacherEditDialogCallListener implements View.OnClickListener {
    final SchoolTeacherEditActivity activity;

    SchoolTeacherEditDialogCallListener(SchoolTeacherEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.confirm_ok: {
                // The dialog is dismissed before the call is started, so it is closed whichever
                // path is taken.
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
