/*
 * Closes the given dialog when clicked; the activity reference is held as a field but the click
 * does not use it.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final NoticeActivity activity;
    final Dialog dialog;

    DismissDialogListener(NoticeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
