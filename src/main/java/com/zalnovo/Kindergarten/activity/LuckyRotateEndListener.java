/*
 * Listens to the final wheel rotation toward a prize position. When it ends, it posts message 1
 * with that position in arg1 to the activity's handler, then clears resultReady.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Message;
import android.view.animation.Animation;

class LuckyRotateEndListener implements Animation.AnimationListener
{
    final LuckyDrawActivity activity;
    final int position;

    LuckyRotateEndListener(LuckyDrawActivity luckyDrawActivity, int position)
    {
        super();
        activity = luckyDrawActivity;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        Message message = new Message();
        message.what = 1;
        message.arg1 = position;
        activity.handler.sendMessage(message);
        // Clearing resultReady stops the next spin's end-of-pass check from acting on this draw's
        // result.
        activity.resultReady = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
