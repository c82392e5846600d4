/*
 * Click handler that makes the school profile screen load its profile again each time the attached
 * view is tapped.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class SchoolProfileClickListener implements View.OnClickListener {
    final SchoolProfileActivity activity;

    SchoolProfileClickListener(SchoolProfileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadProfile();
    }
}
