/*
 * Runs lucky-draw steps by message code. 0 marks the server result ready. 1 re-reads the flower
 * count, refreshes the usable text and stops the wheel at arg1. 2 clears spinning and re-enables
 * the start button. 3 marks the draw failed.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

import com.zalnovo.Kindergarten.R;

class LuckyDrawHandler extends Handler {
    final LuckyDrawActivity activity;

    LuckyDrawHandler(LuckyDrawActivity luckyDrawActivity) {
        super();
        activity = luckyDrawActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                activity.resultReady = true;
                return;
            case 1:
                // The count is re-read from preferences, which LuckyDrawResultHandler has already
                // updated, so the text shows the total after the draw.
                activity.flowerCount = activity.preferences.getTotalFlower();
                activity.usableText.setText(String.format(activity.getString(R.string.lucky_draw_usable), new Object[] {
                    Integer.valueOf(activity.flowerCount)
                }));
                activity.onSpinStop(message.arg1);
                return;
            case 2:
                activity.spinning = false;
                activity.startView.setClickable(true);
                return;
            case 3:
                activity.drawFailed = true;
                return;
            // Unknown codes are ignored.
            default:
                return;
        }
    }
}
