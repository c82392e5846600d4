/*
 * Click handler for a two-button confirm dialog. Cancel only dismisses it; OK dismisses it and
 * then passes the about_mine_tel string to AppUtils.callPhone. Clicks from any other view id are
 * ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

class SchoolParentEditDialogClickListener implements View.OnClickListener {
	final SchoolParentEditActivity activity;
	
	SchoolParentEditDialogClickListener(SchoolParentEditActivity activity) {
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
