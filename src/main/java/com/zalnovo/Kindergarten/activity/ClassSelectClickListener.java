/*
 * Click handler that asks the class selection screen to request its class list again through
 * requestClassList.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ClassSelectClickListener implements View.OnClickListener {
	
	final ClassSelectListActivity activity;
	
	ClassSelectClickListener(ClassSelectListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.requestClassList();
	}
}
