/*
 * Click handler for the delete-confirmation dialog. Both buttons dismiss the dialog. Only
 * confirm_ok then deletes the activity's selectedIds.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.R;

/**
 * 确认对话框点击监听器
 */
class SchoolDateListDialogClickListener implements View.OnClickListener {

    final SchoolDateListActivity activity;

    SchoolDateListDialogClickListener(SchoolDateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_ok:
                // The dialog is dismissed before deleteItems runs, so it is closed whether or not
                // the deletion succeeds.
                activity.dismissDialog();
                activity.deleteItems(activity.selectedIds);
                break;
            case R.id.confirm_cancel:
                activity.dismissDialog();
                break;
        }
    }
}
