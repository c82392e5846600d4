/*
 * Turns a choice in the growth add menu into a screen launch. Position 0 opens the video recorder.
 * Positions 1 and 2 open the publish screen. Every launch passes id -1 and uses request code 2004.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.video.FFmpegRecorderActivity;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class GrowthAddMenuListener implements CommonPopupWindow.PopupItemListener {
    final BabyGrowthNewActivity activity;

    GrowthAddMenuListener(BabyGrowthNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        switch (position) {
            case 0:
                // Video recording needs SDK level 14 or newer; on older systems a fixed toast
                // message is shown and nothing is opened.
                if (AppUtils.getSdkVersion() >= 14) {
                    Intent intent = new Intent(activity.hostContext, FFmpegRecorderActivity.class);
                    intent.putExtra("id", "-1");
                    activity.startActivityForResult(intent, 2004);
                } else {
                    AppUtils.showToast(activity.hostContext, "手机系统版本过低，暂不支持此功能");
                }
                break;
            case 1:
            // Positions 1 and 2 share this branch and launch the same screen with identical
            // extras.
            case 2:
                Intent intent = new Intent(activity.hostContext, BabyWonderfulPublishActivity.class);
                intent.putExtra("id", "-1");
                activity.startActivityForResult(intent, 2004);
                break;
        }
    }
}
