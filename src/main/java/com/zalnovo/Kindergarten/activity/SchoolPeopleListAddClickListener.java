/*
 * Click listener that calls the activity's loadData on every click, with no state of its own.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class SchoolPeopleListAddClickListener implements View.OnClickListener {
	final SchoolPeopleListActivity activity;
	
	SchoolPeopleListAddClickListener(SchoolPeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadData();
	}
}
