/*
 * Runnable that scrolls the activity's tagView to its bottom with fullScroll(FOCUS_DOWN); it must
 * run on that view's UI thread.
 */
package com.zalnovo.Kindergarten.activity;

import android.widget.ScrollView;

class SchoolFoodListScrollRunnable implements Runnable {
	final SchoolFoodListActivity activity;
	
	SchoolFoodListScrollRunnable(SchoolFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tagView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
