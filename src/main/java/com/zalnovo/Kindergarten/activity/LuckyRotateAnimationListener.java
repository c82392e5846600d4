/*
 * Drives the lucky wheel's open-ended spin. At the end of each rotation pass it checks flags set
 * through LuckyDrawHandler. Once a result is ready it stops and spins to the prize. If the draw
 * failed it stops, shows a toast and schedules the re-enable. Otherwise it restarts the same
 * animation for another pass.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.zalnovo.Kindergarten.util.AppUtils;

class LuckyRotateAnimationListener implements Animation.AnimationListener
{
    final LuckyDrawActivity activity;

    LuckyRotateAnimationListener(LuckyDrawActivity luckyDrawActivity)
    {
        super();
        activity = luckyDrawActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // resultReady is checked first, so a result wins over a failure flag set during the same
        // pass.
        if(activity.resultReady)
        {
            AppUtils.logDebug("1\u5DF2\u4E2D\u5956");
            // clearAnimation stops the looping pass before spinTo starts the final rotation on the
            // same view.
            activity.dialView.clearAnimation();
            activity.spinTo(activity.prizeIndex);
            return;
        }
        if(activity.drawFailed)
        {
            AppUtils.showToast(activity.context, "\u7F51\u7EDC\u5F02\u5E38\u62BD\u5956\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5");
            activity.dialView.clearAnimation();
            // Message 2, sent 100 ms later, clears spinning and makes the start button clickable
            // again.
            activity.handler.sendEmptyMessageDelayed(2, 100L);
            return;
        } else
        {
            AppUtils.logDebug("\u672A\u4E2D\u5956\uFF0C\u7EE7\u7EED\u8F6C\u5708");
            // A linear interpolator keeps each later pass at constant speed, so the wheel does not
            // slow down between passes.
            animation.setInterpolator(new LinearInterpolator());
            activity.dialView.startAnimation(animation);
            return;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        AppUtils.logDebug("\u5F00\u59CB");
    }
}
