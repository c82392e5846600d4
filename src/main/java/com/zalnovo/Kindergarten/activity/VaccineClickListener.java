/*
 * Opens the activity's birthday picker whenever the view this is set on is clicked.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class VaccineClickListener implements View.OnClickListener {

    final PracticalToolVaccineActivity activity;

    VaccineClickListener(PracticalToolVaccineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showBirthdayPicker();
    }
}
