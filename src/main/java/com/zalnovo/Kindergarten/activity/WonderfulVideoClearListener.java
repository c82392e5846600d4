/*
 * Clear button listener for the video publish screen: a click empties contentInput at once,
 * discarding the typed text.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class WonderfulVideoClearListener implements View.OnClickListener {

	final BabyWonderfulVideoActivity activity;

	WonderfulVideoClearListener(BabyWonderfulVideoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 清空输入内容
		activity.contentInput.setText("");
	}

}
