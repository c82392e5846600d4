package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Runs when the flower (cart) animation after a flower prize ends: hides the icon again and shows
 * the prize dialog for the flowers won (prizeIndex, set by onSpinStop for results 1–4).
 */
class CartAnimListener implements Animation.AnimationListener
{
    final LuckyDrawActivity activity;

    CartAnimListener(LuckyDrawActivity luckyDrawActivity)
    {
        super();
        activity = luckyDrawActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.cartIcon.setVisibility(View.GONE);
        activity.showPrize(0, activity.prizeTexts[activity.prizeIndex]);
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
