/*
 * Binds ContactModel rows for the people list. Each row gets the name in the activity's themeColor
 * and the image loaded with the activity's options. It also gets edit and delete buttons whose
 * listeners capture the row position. The description line depends on activity.type.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.model.ContactModel;

import java.util.List;

class SchoolPeopleListContactAdapter extends BaseListAdapter<ContactModel> {
	final SchoolPeopleListActivity activity;
	
	SchoolPeopleListContactAdapter(SchoolPeopleListActivity activity, Context context, int layoutId, List<ContactModel> items) {
		super(context, layoutId, items);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, ContactModel item, boolean hasItem) {
		// When the item is null, nothing is bound for the row.
		if(hasItem) {
			// Captured at bind time. The listeners later hand this index to editItem or
			// showDeleteDialog, so it refers to the row's place in the list as bound.
			final int index = holder.getPosition();
			holder.setVisible(R.id.contact_edit_view, true).setText(R.id.contact_name, item.getUser_name()).setTextColor(R.id.contact_name, activity.themeColor)
			.setImageUrl(R.id.contact_image, item.getUser_image(), activity.options)
			.setOnClickListener(R.id.contact_edit, new SchoolPeopleListEditClickListener(this, index)).setOnClickListener(R.id.contact_del, new SchoolPeopleListDeleteClickListener(this, index));
		
			// list type 12 shows the role, 13 shows the sex
			if(activity.type == 12) {
				holder.setText(R.id.contact_desc, item.getUser_role());
			} else if(activity.type == 13) {
				// A sex of "0" shows the first label and any other value shows the second. Types
				// other than 12 and 13 leave contact_desc untouched.
				holder.setText(R.id.contact_desc, (item.getUser_sex().equals("0") ? "男" : "女"));
			}
		}
	}
}
