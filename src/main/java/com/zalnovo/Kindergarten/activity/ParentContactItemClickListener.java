/*
 * Toggles a parent contact's selection on tap in the invite list. A contact whose state is not 0
 * is left alone and a log entry is written. A state 0 contact flips its selected flag, the adapter
 * gets the list again, the row's check icon follows the new value and the activity refreshes its
 * selection UI.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.util.AppUtils;

class ParentContactItemClickListener implements AdapterView.OnItemClickListener {
    final InviteParentsActivity activity;

    ParentContactItemClickListener(InviteParentsActivity parentsActivity) {
        super();
        activity = parentsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Only state 0 contacts can be toggled; any other state returns early.
        if (((ContactModel) activity.contacts.get(i)).getState() != 0) {
            AppUtils.log(i, "\u5DF2\u9080\u8BF7");
            return;
        } else {
            boolean selected = ((ContactModel) activity.contacts.get(i)).isSelected();
            ((ContactModel) activity.contacts.get(i)).setSelected(!selected);
            activity.contactAdapter.setContacts(activity.contacts);
            ImageView imageview = (ImageView) view.findViewById(R.id.contact_check);
            boolean checked;

            if (!selected) {
                checked = true;
            } else {
                checked = false;
            }
            // checked is the negation of the old flag, so it matches the value just stored; for
            // example, false before the tap gives a selected icon.
            imageview.setSelected(checked);
            activity.updateSelectionUi();
            return;
        }
    }
}
