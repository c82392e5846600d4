/*
 * Click listener that closes the clip screen by finishing the activity without calling setResult.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class SchoolPhotoClipCloseListener implements View.OnClickListener {
	final SchoolPhotoClipActivity activity;
	
	SchoolPhotoClipCloseListener(SchoolPhotoClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
