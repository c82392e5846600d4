/*
 * Sets RESULT_CANCELED before finish, so the result is in place when the recorder screen closes.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.view.View;

/**
 * 不替换已有的语音：不返回新录的语音，关闭录音页面(onDestroy 里停止播放)。
 */
class CancelListener implements View.OnClickListener {

    final RecorderActivity activity;

    CancelListener(RecorderActivity recorderActivity) {
        this.activity = recorderActivity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
