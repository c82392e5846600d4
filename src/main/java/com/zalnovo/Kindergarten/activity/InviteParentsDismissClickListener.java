/*
 * Click listener that, on each click, calls loadContacts(false) on InviteParentsActivity to reload
 * the contact list.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class InviteParentsDismissClickListener implements View.OnClickListener {
    final InviteParentsActivity activity;

    InviteParentsDismissClickListener(InviteParentsActivity parentsActivity) {
        super();
        activity = parentsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.loadContacts(false);
    }
}
