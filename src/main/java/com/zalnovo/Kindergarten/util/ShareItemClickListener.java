/*
 * Maps a tapped row in the share popup's list to an action. Positions 0 to 4 each start
 * authorization for one share platform through the popup, and position 5 asks its ShareHelper to
 * upload a record.
 */
package com.zalnovo.Kindergarten.util;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareHelper.SharePopupWindow dialog;

	ShareItemClickListener(ShareHelper.SharePopupWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The case numbers must follow the order of the rows the list shows; reordering rows
		// without changing them sends taps to the wrong platform.
		switch (position) {
		case 0:// 微信
			dialog.authorize(SHARE_MEDIA.WEIXIN);
			break;
		case 1:// 朋友圈
			dialog.authorize(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case 2:// 微博
			dialog.authorize(SHARE_MEDIA.SINA);
			break;
		case 3:// qq
			dialog.authorize(SHARE_MEDIA.QQ);
			break;
		case 4:// qq空间
			dialog.authorize(SHARE_MEDIA.QZONE);
			break;
		case 5:
			dialog.shareHelper.uploadRecord();
			break;
		default:
			break;
		}
	}
}
