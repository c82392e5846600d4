/*
 * Shows orders in four tabs (all, awaiting payment, awaiting receipt, completed), paged by a
 * ViewPager. initData builds one fragment per tab index 0–3 from OrderTabFragmentFactory. initView
 * attaches the adapter, a page-change listener and the tab indicator, then posts message 0 to the
 * handler. The order of fragments in the list must match the order of tabTitles, because the
 * adapter serves position n straight from the list.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.fragment.OrderTabFragmentFactory;
import com.zalnovo.Kindergarten.view.viewpager.TabLineIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: OrderActivity.java
 * @Description: 订单列表
 */
public class OrderActivity extends BaseFragmentActivity {

	ViewPager viewPager;
	private OrderPagerAdapter pagerAdapter;
	// 滑动条
	TabLineIndicator tabIndicator;
	/**
	 * Filled once in initData with four fragments, so getCount is 4 for the screen's lifetime.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Read by setupTabs; each title's index is the page index in the fragments list.
	 */
	private String[] tabTitles = { "全部", "待付款", "待收货", "已完成" };
	private Handler handler = new OrderTabHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout first, so the base onCreate sees the view hierarchy.
		setContentView(R.layout.shop_order_view);
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	// 页面数据
	private void initData() {
		setTopBarTitle("我的订单");
		fragments.add(OrderTabFragmentFactory.newInstance(0));
		fragments.add(OrderTabFragmentFactory.newInstance(1));
		fragments.add(OrderTabFragmentFactory.newInstance(2));
		fragments.add(OrderTabFragmentFactory.newInstance(3));
	}

	private void initView() {
		tabIndicator = (TabLineIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new OrderPageChangeListener(this));
		setupTabs();
		// Sent only after the adapter, listener and tabs are in place. What message 0 does is left
		// to OrderTabHandler.
		handler.sendEmptyMessageDelayed(0, 200);
	}

	// 设置TAb
	public void setupTabs() {
		tabIndicator.setViewTab(tabTitles);
		tabIndicator.setOnTabSelectedListener(new TabSelectListener(this));
	}

	/**
	 * @ClassName: OrderPagerAdapter.java
	 * @Description: 订单列表的适配器
	 */
	public class OrderPagerAdapter extends FragmentStatePagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// The position is used directly as a list index, and the list holds the same instances
			// for the activity's lifetime.
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
