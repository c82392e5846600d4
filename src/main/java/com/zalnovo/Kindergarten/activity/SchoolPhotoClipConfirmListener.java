/*
 * Clips the image from clipLayout, saves the bitmap under userId through saveBitmapToFile, then
 * calls the activity's recycle. A null clip does nothing and leaves the screen open.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnovo.Kindergarten.util.ImageUtils;

class SchoolPhotoClipConfirmListener implements View.OnClickListener {
	final SchoolPhotoClipActivity activity;
	
	SchoolPhotoClipConfirmListener(SchoolPhotoClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.bitmap = activity.clipLayout.clip();
		ImageUtils imageUtils = new ImageUtils(activity.getApplicationContext());
		if (activity.bitmap != null) {
			imageUtils.saveBitmapToFile(activity.userId, activity.bitmap);
			activity.recycle();
			// Only schoolEvent 0 returns RESULT_OK, with userId in the "path" extra, and finishes.
			// Other values save the file but stay open.
			switch (activity.schoolEvent) {
			case 0:
				Intent intent = new Intent();
				intent.putExtra("path",activity.userId);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				break;
			default:
				break;
			}
		}
	}
}
