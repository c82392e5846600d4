/*
 * Delete-button listener for one contact row. It keeps the position fixed when the row was bound
 * and passes it to the activity's showDeleteDialog.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class SchoolPeopleListDeleteClickListener implements View.OnClickListener {
	final SchoolPeopleListContactAdapter adapter;
	final int position;
	
	SchoolPeopleListDeleteClickListener(SchoolPeopleListContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
		
	}

	@Override
	public void onClick(View view) {
		adapter.activity.showDeleteDialog(position);
	}
}
