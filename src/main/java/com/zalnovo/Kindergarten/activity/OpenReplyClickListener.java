/*
 * Opens the reply screen for a note; the intent is built from the application context and carries
 * no extras, so the reply screen receives no note data from it.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;

class OpenReplyClickListener implements View.OnClickListener {
	
	final CircleNoteDetailsActivity activity;
	
	OpenReplyClickListener(CircleNoteDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				CircleNoteDetailsReplyActivity.class);
		activity.startActivity(intent);
	}
}
