/*
 * Click listener that calls the activity's loadMenu with its id field, 1 and false on every click.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class SchoolFoodEditFirstClickListener implements View.OnClickListener {
	final SchoolFoodEditActivity activity;
	
	SchoolFoodEditFirstClickListener(SchoolFoodEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMenu(activity.id, 1, false);
	}
}
