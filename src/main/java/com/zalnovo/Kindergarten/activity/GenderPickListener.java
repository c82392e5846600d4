/*
 * Sets the gender text from the popup choice, 0 giving 男 and 1 giving 女, then enables the
 * right-hand text action.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class GenderPickListener implements CommonPopupWindow.PopupItemListener {
	
	final CircleUpdateNickActivity activity;
	
	GenderPickListener(CircleUpdateNickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(int position) {
		switch (position) {
		case 0:
			activity.sexView.setText("男");
		    break;
		case 1:
			activity.sexView.setText("女");
		    break;
		}
		// This runs for every position, so an unmatched position enables the action without
		// changing the text.
		activity.setRightTextEnabled(true);
	}
	
}
