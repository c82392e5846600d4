/*
 * A click listener that requests the roles again through loadRoles, whichever view was clicked.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class RoleConfirmListener implements View.OnClickListener {

    final UserRoleActivity activity;

    RoleConfirmListener(UserRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadRoles();
    }

}
