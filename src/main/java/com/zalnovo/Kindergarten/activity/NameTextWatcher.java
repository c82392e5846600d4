/*
 * Watches the baby name field: any change to the text sets the confirm_ok string as the activity's
 * right-hand view, so the confirm action appears once the name is edited; the other two callbacks
 * do nothing.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalnovo.Kindergarten.R;

/**
 * 宝贝姓名输入监听器
 * 
 */
class NameTextWatcher implements TextWatcher {

	final BabyNameUpdateActivity activity;

	NameTextWatcher(BabyNameUpdateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on every change, deletions included, so the confirm view is set even if the text
		// ends up as it was.
		activity.setRightView(activity.getString(R.string.confirm_ok), -1);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
