/*
 * Click handler for the confirm dialog's two buttons. Cancel dismisses the dialog; OK dismisses it
 * first and then hands the about_mine_tel string to AppUtils.callPhone. Other view ids fall
 * through with no action.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

class SchoolParentEditDialogListener implements View.OnClickListener {
	final SchoolParentEditActivity activity;
	
	SchoolParentEditDialogListener(SchoolParentEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_cancel:
			activity.dismissDialog();
			break;
		case R.id.confirm_ok:
			activity.dismissDialog();
			AppUtils.callPhone(activity.context, activity.getString(R.string.about_mine_tel));
			break;
		}
	}
}
