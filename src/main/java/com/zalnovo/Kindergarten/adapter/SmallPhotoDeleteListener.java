/*
 * Handles a click on the delete button in the small grid layout by posting a Message to the
 * adapter's handler. The Message carries the bound position in arg2 and the adapter's current list
 * in obj.
 */
package com.zalnovo.Kindergarten.adapter;

import android.os.Message;
import android.view.View;

class SmallPhotoDeleteListener implements View.OnClickListener {
	final ClassPhotoAdapter outerAdapter;
	final int position;

	SmallPhotoDeleteListener(ClassPhotoAdapter theAdapter, int pos) {
		outerAdapter = theAdapter;
		position = pos;
	}
	@Override
	public void onClick(View v) {
		// tells the handler which photo to remove from the list
		Message msg = new Message();
		// arg1 is 0 here as in BigPhotoDeleteListener, so the handler receives the same message
		// whichever button was tapped.
		msg.arg1 = 0;
		msg.arg2 = position;
		msg.obj = outerAdapter.data;
		outerAdapter.handler.sendMessage(msg);
	}
}
