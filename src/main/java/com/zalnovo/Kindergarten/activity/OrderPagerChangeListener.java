/*
 * Tracks the order pager's current page. Each page selection stores the index in
 * UserFlowerOrderActivity.currentPosition and broadcasts it through sendPositionBroadcast; the
 * scroll callbacks do nothing.
 */
package com.zalnovo.Kindergarten.activity;

import android.support.v4.view.ViewPager;

class OrderPagerChangeListener implements ViewPager.OnPageChangeListener {

    final UserFlowerOrderActivity activity;

    OrderPagerChangeListener(UserFlowerOrderActivity act) {
        this.activity = act;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //滚动的时候执行

    }

    @Override
    public void onPageSelected(int position) {
        //选中的时候执行
        activity.currentPosition = position;
        // OrderResultHandler rebroadcasts this same stored index when it receives message 2.
        activity.sendPositionBroadcast(activity.currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //滚动状态改变执行
    }
}
