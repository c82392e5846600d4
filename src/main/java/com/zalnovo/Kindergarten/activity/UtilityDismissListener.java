/*
 * A popup dismissal listener for UtilityListActivity that does nothing when the popup closes; it
 * keeps the activity reference without using it.
 */
package com.zalnovo.Kindergarten.activity;

import android.widget.PopupWindow;

class UtilityDismissListener implements PopupWindow.OnDismissListener {

    final UtilityListActivity activity;

    UtilityDismissListener(UtilityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // nothing
    }

}
