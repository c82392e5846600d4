/*
 * Click handler that calls RecorderActivity.returnResult and holds nothing but the activity it was
 * built with.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

/**
 * 确认替换已有的语音：把新录的语音返回给上一页。
 */
class ConfirmListener implements View.OnClickListener {

    final RecorderActivity activity;

    ConfirmListener(RecorderActivity recorderActivity) {
        this.activity = recorderActivity;
    }

    @Override
    public void onClick(View v) {
        activity.returnResult();
    }
}
