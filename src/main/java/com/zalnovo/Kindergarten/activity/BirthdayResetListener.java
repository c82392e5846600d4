/*
 * A click listener whose only action is calling loadData on the birthday activity; the clicked
 * view is not examined.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class BirthdayResetListener implements View.OnClickListener {

    final UtilityBirthdayActivity activity;

    BirthdayResetListener(UtilityBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }

}
