/*
 * Handles the three items of the highlights popup menu, each starting an activity for the current
 * class: position 0 records video, 1 opens the publish screen and 2 opens the class album. Any
 * other position does nothing.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.os.Build;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.video.FFmpegRecorderActivity;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

/**
 * 精彩集锦菜单弹出窗口点击监听器
 * 
 */
class WonderfulMenuListener implements CommonPopupWindow.PopupItemListener {

	final BabyWonderfulActivity activity;

	WonderfulMenuListener(BabyWonderfulActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		switch (position) {
		case 0: { // 打开摄像机，录制视频
			// Recording needs API 14 or later; older systems get a toast and nothing starts.
			if (AppUtils.getApiLevel() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				AppUtils.showToast(activity.context, "手机系统版本过低，暂不支持此功能");
			} else {
				Intent intent = new Intent(activity.context,
						FFmpegRecorderActivity.class);
				intent.putExtra("id", activity.classId);
				// Recording and publishing both use request code 2004, so a result handler cannot
				// tell them apart by code.
				activity.startActivityForResult(intent,
						2004);
			}
			break;
		}
		case 1: { // 打开发布界面
			Intent intent = new Intent(activity.context,
					BabyWonderfulPublishActivity.class);
			intent.putExtra("id", activity.classId);
			activity.startActivityForResult(intent,
					2004);
			break;
		}
		case 2: { // 打开相册
			Intent intent = new Intent(activity.context,
					BabyClassPhotoActivity.class);
			// The album takes class_id as its key where the others use id, as
			// OpenClassPhotoListener does.
			intent.putExtra("class_id", activity.classId);
			activity.startActivityForResult(intent, 2015);
			break;
		}
		default:
			break;
		}
	}

}
