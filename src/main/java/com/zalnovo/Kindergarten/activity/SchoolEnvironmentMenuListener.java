/*
 * Popup-menu handler for environment photos. Position 0 opens the update screen and position 2
 * opens the drag-sort screen. Both get the activity's type, its item list and maxSelectPhoto, and
 * both use request code 2018. Position 1 opens the multi-image picker with request code 3, but
 * only while fewer than 20 photos exist.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.multi.ui.MultiImageSelectorActivity;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

import java.io.Serializable;

/**
 * 选项更新菜单选项监听器
 */
class SchoolEnvironmentMenuListener implements CommonPopupWindow.PopupItemListener {

	final SchoolEnvironmentActivity activity;
	
	SchoolEnvironmentMenuListener(SchoolEnvironmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		// This intent serves positions 0 and 2. Position 1 builds its own intent.
		Intent intent = new Intent();
		intent.putExtra("type", activity.type);
		intent.putExtra("list", (Serializable) activity.items);
		intent.putExtra("maxSelectPhoto", activity.maxSelectPhoto);
		switch (position) {
		case 0:// 更新
			intent.setClass(activity.getApplicationContext(), SchoolUpdatePhotoActivity.class);
			activity.startActivityForResult(intent, 2018);
			break;
		case 1:
			// The cap is 20 photos in total. With 17 items the remainder is 3 and the picker
			// opens. With 20 or more it is 0 or less, and a toast is shown instead. The picker's
			// limit is maxSelectPhoto, not this remainder.
			int cuntPhoto = 20 - activity.items.size();
			if (cuntPhoto > 0) {
				Intent i = new Intent(activity.context, MultiImageSelectorActivity.class);
				// 选择模式
				i.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
				// 最大图片选择数量
				i.putExtra("max_select_count", activity.maxSelectPhoto);
				activity.startActivityForResult(i, 3);
			} else {
				AppUtils.showToast(activity.context, "已达到最大限制,请删除后再添加.");
			}
			break;
		// Reordering reuses request code 2018, so its result comes back through the same code as
		// the update screen.
		case 2:// 更换顺序
			intent.setClass(activity.getApplicationContext(), SchoolPhotoDragSortActivity.class);
			activity.startActivityForResult(intent, 2018);
			break;
		default:
			break;
		}
	}
}
