/*
 * Click listener that calls the activity's loadFoodList on each click and keeps no state beyond
 * the activity.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class SchoolFoodListReloadClickListener implements View.OnClickListener {
	final SchoolFoodListActivity activity;
	
	SchoolFoodListReloadClickListener(SchoolFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadFoodList();
	}
}
