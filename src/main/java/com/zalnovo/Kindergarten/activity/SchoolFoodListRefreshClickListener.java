/*
 * Click listener that calls the activity's loadFoodList on each click and keeps no state beyond
 * the activity.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class SchoolFoodListRefreshClickListener implements View.OnClickListener {
	final SchoolFoodListActivity activity;
	
	SchoolFoodListRefreshClickListener(SchoolFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadFoodList();
	}
}
