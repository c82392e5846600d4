/*
 * Forwards a tab selection from the order screen's TabLineIndicator to its view pager, which turns
 * to the same index.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.view.viewpager.TabLineIndicator;

/**
 * 点击订单标签时翻到对应的页面。
 */
class TabSelectListener implements TabLineIndicator.TabSelectedListener {

	final OrderActivity activity;

	TabSelectListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int position) {
		activity.viewPager.setCurrentItem(position);
	}
}
