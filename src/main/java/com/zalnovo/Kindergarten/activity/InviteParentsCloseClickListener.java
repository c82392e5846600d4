/*
 * Click listener that reloads InviteParentsActivity's contacts by calling loadContacts(false) on
 * each click. The false argument is passed through as is.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class InviteParentsCloseClickListener implements View.OnClickListener {
    final InviteParentsActivity activity;

    InviteParentsCloseClickListener(InviteParentsActivity parentsActivity) {
        super();
        activity = parentsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.loadContacts(false);
    }
}
