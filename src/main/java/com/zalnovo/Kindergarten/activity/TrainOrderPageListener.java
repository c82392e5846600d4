/*
 * ViewPager listener for the order pages. Only page selection has an effect, writing the index to
 * the activity's currentPage. The scroll-offset and scroll-state callbacks are left empty.
 */
package com.zalnovo.Kindergarten.activity;

import android.support.v4.view.ViewPager;

class TrainOrderPageListener implements ViewPager.OnPageChangeListener {
    final UtilityTrainOrderActivity activity;

    TrainOrderPageListener(UtilityTrainOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Remembers the page that became current
    @Override
    public void onPageSelected(int position) {
        this.activity.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
