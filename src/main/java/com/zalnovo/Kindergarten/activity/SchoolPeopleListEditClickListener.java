/*
 * Edit-button listener for a contact row. It passes the position fixed when the row was bound to
 * the activity's editItem.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class SchoolPeopleListEditClickListener implements View.OnClickListener {
	final SchoolPeopleListContactAdapter adapter;
	final int position;
	
	SchoolPeopleListEditClickListener(SchoolPeopleListContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.editItem(position);
	}
}
