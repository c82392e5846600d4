/*
 * Tracks the guide pager on the splash screen: each selected page is saved as startPage, and
 * unless the activity is in help mode the skip button shows only on the last page while the
 * indicator shows on every other page.
 */
package com.zalnovo.Kindergarten.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Vector;

class SplashPageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashActivity activity;
    final Vector vector;

    SplashPageChangeListener(SplashActivity splashActivity, Vector vector) {
        this.activity = splashActivity;
        this.vector = vector;
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.startPage = position;
        if (!this.activity.isHelp) {
            // The last index is size minus one, so with 4 pages the skip button appears at
            // position 3; an empty vector gives -1, which no page matches.
            if (position == this.vector.size() - 1) {
                this.activity.skipButton.setVisibility(View.VISIBLE);
                this.activity.indicator.setVisibility(View.GONE);
            } else {
                this.activity.skipButton.setVisibility(View.GONE);
                this.activity.indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
