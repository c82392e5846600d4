package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.multi.ui.MultiImageSelectorActivity;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

import java.io.Serializable;

/**
 * Photo menu with a single choice: position 0 opens the multi-image picker.
 */
class SchoolEnvironmentPhotoMenuListener implements CommonPopupWindow.PopupItemListener {

	final SchoolEnvironmentActivity activity;

	SchoolEnvironmentPhotoMenuListener(SchoolEnvironmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		Intent intent = new Intent();
		intent.putExtra("type", activity.type);
		intent.putExtra("list", (Serializable) activity.items);
		switch (position) {
		case 0:// 选择照片
			// At most 9 images per pick, in MODE_MULTI, and the result arrives under request code 3.
			// Other positions do nothing.
			Intent i = new Intent(activity.context, MultiImageSelectorActivity.class);
			// 选择模式
			i.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
			// 最大图片选择数量
			i.putExtra("max_select_count", 9);
			activity.startActivityForResult(i, 3);
			break;
		default:
			break;
		}
	}
}
