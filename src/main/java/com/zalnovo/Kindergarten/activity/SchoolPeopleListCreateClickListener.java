/*
 * Click listener that calls the activity's loadData on each click, the same as the add listener,
 * and keeps no state.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class SchoolPeopleListCreateClickListener implements View.OnClickListener {
	final SchoolPeopleListActivity activity;
	
	SchoolPeopleListCreateClickListener(SchoolPeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadData();
	}
}
