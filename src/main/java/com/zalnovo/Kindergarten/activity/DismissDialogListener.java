package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final NoticeActivity activity;
    final Dialog dialog;

    DismissDialogListener(NoticeActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Closes only the dialog passed in; the activity itself is left as it is.
        dialog.dismiss();
    }
}
