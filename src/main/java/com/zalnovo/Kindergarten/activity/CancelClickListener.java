/*
 * Dialog button listener that cancels the dialog it was clicked in, whatever button index it
 * receives.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final BaseFragmentActivity activity;
	
	CancelClickListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
