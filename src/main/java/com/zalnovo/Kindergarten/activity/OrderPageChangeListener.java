/*
 * Keeps OrderActivity's tab indicator on the page the user swipes to; only onPageSelected does
 * work, and scroll progress is ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.support.v4.view.ViewPager;

/**
 * 订单页面翻页时选中对应的标签。
 */
class OrderPageChangeListener implements ViewPager.OnPageChangeListener {

	final OrderActivity activity;

	OrderPageChangeListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is the new page index and is used unchanged as the tab index.
		activity.tabIndicator.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
