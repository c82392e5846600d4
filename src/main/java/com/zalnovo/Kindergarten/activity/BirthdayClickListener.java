/*
 * A click listener that reloads the birthday data by calling the activity's loadData, whichever
 * view was clicked.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class BirthdayClickListener implements View.OnClickListener {

    final UtilityBirthdayActivity activity;

    BirthdayClickListener(UtilityBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }

}
