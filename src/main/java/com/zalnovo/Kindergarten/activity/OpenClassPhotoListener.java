/*
 * Opens BabyClassPhotoActivity for the current class, passing classId under class_id and waiting
 * for request code 2015, the same code WonderfulMenuListener uses for its album item.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;

class OpenClassPhotoListener implements View.OnClickListener {

	final BabyWonderfulActivity activity;

	OpenClassPhotoListener(BabyWonderfulActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context,
				BabyClassPhotoActivity.class);
		intent.putExtra("class_id", activity.classId);
		activity.startActivityForResult(intent, 2015);
	}

}
