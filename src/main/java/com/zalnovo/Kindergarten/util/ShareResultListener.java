/*
 * Shows toasts on the popup's activity as a social post progresses. On completion, code 200 gives
 * a success toast and closes the popup, while 40000 gives a cancelled toast.
 */
package com.zalnovo.Kindergarten.util;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
	final ShareHelper.SharePopupWindow dialog;

	ShareResultListener(ShareHelper.SharePopupWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onStart() {
		Toast.makeText(dialog.activity, "正在分享", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		if (eCode == 200) {
			Toast.makeText(dialog.activity, "分享成功", Toast.LENGTH_SHORT).show();
			// Any exception from dismissing the popup is caught and printed, so it stays inside
			// this callback after the success toast.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (eCode == -101) {

			} else if (eCode == 40000) {
				Toast.makeText(dialog.activity, "分享已取消", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
