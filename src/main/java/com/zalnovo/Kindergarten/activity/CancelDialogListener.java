/*
 * Dialog button listener that just cancels the dialog it was clicked in; the stored activity is
 * kept but not read here.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	CancelDialogListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
