/*
 * Retry click handler that loads the teacher contacts again through loadTeachers.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ContactRetryClickListener implements View.OnClickListener {

	final ContactActivity activity;
	
	ContactRetryClickListener(ContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.loadTeachers();
	}
	
}
