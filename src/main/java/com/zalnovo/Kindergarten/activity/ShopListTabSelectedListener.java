package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.view.viewpager.TabLineIndicator;

/**
 * 点击商品列表的标签时翻到对应的页面，排序箭头由页面切换监听更新
 */
class ShopListTabSelectedListener implements TabLineIndicator.TabSelectedListener {

	final ShopListActivity activity;

	ShopListTabSelectedListener(ShopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int position) {
		activity.viewPager.setCurrentItem(position);
	}
}
