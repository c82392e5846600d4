/*
 * Toggles contact selection: row 0 is the select-all header, and every other row maps to
 * contactList at position minus one.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalnovo.Kindergarten.R;

class ContactSelectItemClickListener implements AdapterView.OnItemClickListener {
	
	final ContactSelectActivity activity;
	
	ContactSelectItemClickListener(ContactSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position > 0) {
			// For example, a click at position 3 toggles contactList entry 2.
			boolean isSelect = activity.contactList.get(position - 1).isSelected();
			activity.contactList.get(position - 1).setSelected(!isSelect);
            activity.adapter.setContacts(activity.contactList);
            ((ImageView) view.findViewById(R.id.contact_check)).setSelected(!isSelect);
            activity.updateCheckAll();
		} else {
			// The header sets all contacts to the opposite of the header check image's current
			// state.
			boolean isSelect = activity.checkImage.isSelected();
            activity.selectAll(!isSelect);
		}
	}

}
