/*
 * A click listener that calls loadRoles on UserRoleActivity, whichever view was clicked.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class RoleSubmitListener implements View.OnClickListener {

    final UserRoleActivity activity;

    RoleSubmitListener(UserRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadRoles();
    }

}
