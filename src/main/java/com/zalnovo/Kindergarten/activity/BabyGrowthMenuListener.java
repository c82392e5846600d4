package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.video.FFmpegRecorderActivity;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

/**
 * 点击popupwindow事件，确定点击对象
 * 
 */
class BabyGrowthMenuListener implements CommonPopupWindow.PopupItemListener {

	final BabyGrowthActivity activity;

	BabyGrowthMenuListener(BabyGrowthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int item_index) {
		Intent intent = null;
		switch (item_index) {
		case 0:// 拍摄视频
		
			// Recording needs SDK 14 or later. On older devices a toast is shown and no screen
			// opens.
			if (AppUtils.getSdkVersion() < 14) {// 版本过低，无法录制视频
				AppUtils.showToast(this.activity.hostContext,
						"手机系统版本过低，暂不支持此功能");
				return;
			}
			intent = new Intent(this.activity.hostContext,
					FFmpegRecorderActivity.class);
			// Both publish paths pass id "-1" and use request code 2004.
			intent.putExtra("id", "-1");
			this.activity.startActivityForResult(intent,
					2004);
			break;
		// Text and image share one publish screen.
		case 1:// 发表文字
		case 2:// 发表图片
			intent = new Intent(this.activity.hostContext,
					BabyWonderfulPublishActivity.class);
			intent.putExtra("id", "-1");
			this.activity.startActivityForResult(intent,
					2004);
			break;
		}
	}

}
