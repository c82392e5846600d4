/*
 * Page change listener for the goods item pager whose three callbacks are all empty, so scrolling
 * and selecting pages change no activity state.
 */
package com.zalnovo.Kindergarten.activity;

import android.support.v4.view.ViewPager;

class ShopItemPageChangeListener implements ViewPager.OnPageChangeListener {
    final ShopItemActivity activity;

    ShopItemPageChangeListener(ShopItemActivity shopItemActivity) {
        this.activity = shopItemActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
