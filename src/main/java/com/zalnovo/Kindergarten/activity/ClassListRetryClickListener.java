/*
 * Retry click handler that requests the class list again through loadClassList, the same call the
 * reload listener makes.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ClassListRetryClickListener implements View.OnClickListener {
	
	final ClassListActivity activity;
	
	ClassListRetryClickListener(ClassListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.loadClassList();
	}
}
