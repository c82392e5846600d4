/*
 * Routes picks from the notice-detail popup by comparing the picked text with menuLabels, so
 * positions may differ when items are left out of menuItems. Recall opens the confirm dialog, edit
 * sends the notice to a publish screen, and the third label opens the receipt list for noticeId.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公告详情右上角菜单：撤回公告、重新编辑、查看回执(菜单只含允许的操作，按文字区分)。
 */
class MenuItemClickListener implements CommonPopupWindow.PopupItemListener {

	final NoticeDetailsNewActivity activity;

	MenuItemClickListener(NoticeDetailsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		// A null menu or an out-of-range position is ignored rather than throwing.
		if (activity.menuItems == null || position >= activity.menuItems.size()) {
			return;
		}
		String item = activity.menuItems.get(position);
		if (activity.menuLabels[1].equals(item)) {
			activity.showRecallDialog();
		} else if (activity.menuLabels[0].equals(item)) {
			editNotice();
		} else if (activity.menuLabels[2].equals(item)) {
			Intent intent = new Intent(activity.context, UserNoticeReceiptActivity.class);
			intent.putExtra("noticeId", activity.noticeId);
			activity.startActivity(intent);
		}
	}

	/**
	 * 重新编辑：标题、内容和第一张图片带到发布页面；有全部通知权限时先选择通知对象
	 */
	@SuppressWarnings("unchecked")
	private void editNotice() {
		HashMap<String, Object> notice = activity.notice;
		String imageUrl = "";
		// noticeImageList is a JSON string; only the first entry's imageUrl is carried over,
		// converted by toBigOrSmallUrl(false, ...), and an empty list leaves "" as the image.
		ArrayList<HashMap<String, Object>> images = new ArrayList<HashMap<String, Object>>(
				com.zalnovo.Kindergarten.http.JsonParser.parseList((String) notice.get("noticeImageList")));
		if (images.size() > 0) {
			imageUrl = CommonData.toBigOrSmallUrl(false, (String) images.get(0).get("imageUrl"));
		}
		// The "alltongzhi" permission picks NoticeSelectActivity, otherwise NoticePublishActivity;
		// both get the same extras and request code 1001.
		Class<?> target = activity.preferences.hasPermission("alltongzhi") ? NoticeSelectActivity.class
				: NoticePublishActivity.class;
		Intent intent = new Intent(activity.context, target);
		intent.putExtra("title", (String) notice.get("noticeTitle"));
		intent.putExtra("content", (String) notice.get("noticeContent"));
		intent.putExtra("noticeImage", imageUrl);
		activity.startActivityForResult(intent, 1001);
	}
}
