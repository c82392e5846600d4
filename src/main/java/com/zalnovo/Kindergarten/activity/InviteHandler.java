package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 saves the contacts (with their new invited states) locally, and 2 refreshes the list.
 * Other codes are ignored. It also runs the activity's delayed overlay-hiding task.
 */
class InviteHandler extends Handler {

	final InviteParentsActivity activity;

	InviteHandler(InviteParentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 保存已邀请状态到本地
			activity.contactUtils.saveContact(activity.contacts);
			break;
		case 2:
			activity.refreshList();
			break;
		}
	}

}
