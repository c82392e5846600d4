/*
 * Reload click handler that calls loadClassList again; the clicked view itself is not used.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ClassListReloadClickListener implements View.OnClickListener {
	
	final ClassListActivity activity;
	
	ClassListReloadClickListener(ClassListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.loadClassList();
	}
}
