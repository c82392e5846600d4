/*
 * Click handler that saves the typed, trimmed phone number to preferences, opens UserLoginActivity
 * and finishes this screen.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;

/**
 * 号码已注册，选择立即登录：带上号码回到登录页
 */
class DialogConfirmListener implements View.OnClickListener {

	final UserCodeActivity activity;

	DialogConfirmListener(UserCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The login screen fills the account field from this preference.
		activity.preferences.setPhone(activity.phoneEdit.getText().toString().trim());
		Intent intent = new Intent(activity, UserLoginActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses a login screen already in the task and removes the
		// activities above it, instead of stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
