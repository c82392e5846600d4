/*
 * Receives the result of a contact load for InviteParentsActivity. A failure shows the empty-state
 * message. A success stores the list on the activity, logs a count per state and posts message 2
 * to the activity's handler.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.model.ContactUtils;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.List;

class ContactLoadListener2 implements ContactUtils.ContactModelListeners {
    final InviteParentsActivity activity;

    ContactLoadListener2(InviteParentsActivity parentsActivity) {
        super();
        activity = parentsActivity;
    }

    @Override
    public void onFail(String message, int code) {
        activity.onShowEmpty(activity.getString(R.string.contact_content_null), -1);
    }

    @Override
    public void onSuccess(List<ContactModel> list) {
        activity.contacts = list;
        AppUtils.logDebug("contactUtils mList==" + activity.contacts.size());
        // States 0, 1 and 2 are counted separately, and every other value falls into state3. For
        // example, states [0, 2, 5, 0] give state0=2, state2=1 and state3=1. An empty list leaves
        // all four at zero.
        int state3 = 0;
        int state2 = 0;
        int state1 = 0;
        int state0 = 0;
        int i = 0;
        while (i < activity.contacts.size()) {
            int state = ((ContactModel) activity.contacts.get(i)).getState();
            if (state == 0) {
                state0++;
            } else if (state == 1) {
                state1++;
            } else if (state == 2) {
                state2++;
            } else {
                state3++;
            }
            i++;
        }
        AppUtils.logDebug("contactUtils state0==" + state0);
        AppUtils.logDebug("contactUtils state1==" + state1);
        AppUtils.logDebug("contactUtils state2==" + state2);
        AppUtils.logDebug("contactUtils state3==" + state3);
        // The counts are only logged. Message 2 is posted after activity.contacts is set, so the
        // handler's work sees the new list.
        activity.handler.sendEmptyMessage(2);
    }
}
