/*
 * Shows a paged product screen whose mode comes from the intent's "id" extra. The mode sets the
 * top bar title, shows or hides the bottom bar, and picks the tab titles. initView builds one
 * fragment per tab title and hands them to the ViewPager through ShopPagerAdapter. It then gives
 * the same titles to the TabLineIndicator. Each page change sets sortState and redraws the sort
 * arrows on the first two tabs, but arrows are drawn only in mode 0. tabTitles is shared state: it
 * fixes the page count once at startup, later supplies page titles, and onTabTitlesChanged can
 * replace it.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.fragment.TabFragmentFactory;
import com.zalnovo.Kindergarten.listener.TabTitleListener;
import com.zalnovo.Kindergarten.view.viewpager.TabLineIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表界面
 */
public class ShopListActivity extends BaseFragmentActivity implements TabTitleListener {
	private Context context;
	private TabLineIndicator tabIndicator;
	private String title;
	private FragmentManager fragmentManager;
	private FragmentPagerAdapter pagerAdapter;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The default two titles serve mode 0; in mode 1 initView swaps in priceRanges, which yields
	 * six pages.
	 */
	public String[] tabTitles = new String[] {"销量", "价格"};
	public String[] priceRanges = new String[] {"10-20", "20-30","20-30","20-30","20-30","20-30"};
	ViewPager viewPager;
	/**
	 * Selects the arrow pair updateSortArrows draws; the starting 1100 draws the selected up arrow
	 * on tab 0 and the plain down arrow on tab 1.
	 */
	private int sortState = 1100;
	private RelativeLayout bottomLayout;
	/**列表类型 0：商品列表,1:凑单*/
	private int listType = 1;
	/* (non-Javadoc)
	 * @see com.zalnovo.Kindergarten.activity.BaseFragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class runs its onCreate with the
		// views already inflated.
		setContentView(R.layout.shop_list_view);
		super.onCreate(savedInstanceState);
		context = this;
        initView();
	}
	/**
	 * 初始化布局
	 */
	private void initView(){
		// A missing extra gives 0, the product list mode; a value other than 0 or 1 hits the
		// default branch, which leaves the title unset, the bottom bar as laid out and the two
		// default tabs.
		listType = getIntent().getIntExtra("id",0);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_view);
		switch (listType) {
		case 0:
			setTopBarTitle("商品列表");
			bottomLayout.setVisibility(View.GONE);
			break;
		case 1:
			// This must run before initPager, because the pager builds one fragment per entry of
			// tabTitles.
			tabTitles = priceRanges;
			setTopBarTitle("凑单");
			bottomLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		fragmentManager = getSupportFragmentManager();
		// The pager is built before the tabs; initTabs reads the final tabTitles and draws the
		// first arrow state.
		initPager();
		initTabs();
	}
	private void initPager() {
		for (int i = 0; i < tabTitles.length; i++) {
			// Each fragment is created from its tab index, so fragment i matches title i.
			Fragment fragment = TabFragmentFactory.newInstance(i);
			fragments.add(fragment);
			
		}

		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive, so nearby tabs are not
		// rebuilt on swipe.
		viewPager.setOffscreenPageLimit(3);
		pagerAdapter = new ShopPagerAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	
	/**
	 * 初始化滑动标题
	 */
	public void initTabs() {
		tabIndicator = (TabLineIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewTab(tabTitles);
		tabIndicator.setOnTabSelectedListener(new ShopListTabSelectedListener(this));
		// Runs after the indicator is bound, so the starting sortState of 1100 is shown before any
		// page change.
		updateSortArrows();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.zalnovo.Kindergarten.listener.TabTitleListener
	 */
	@Override
	public void onTabTitlesChanged(String title1, String price1, String price2) {
		// Only the indicator gets the three new titles; the pager's fragments and page count stay
		// as initPager built them.
		tabTitles = new String[]{title1,price1,price2};
		tabIndicator.setViewTab(tabTitles);
	}
	public class ShopPagerAdapter extends FragmentPagerAdapter {
		public List<Fragment> items;
		private final FragmentManager manager;

		public ShopPagerAdapter(FragmentManager fm, List<Fragment> items) {
			super(fm);
			manager = fm;
			this.items = items;
		}

		@Override
		public Fragment getItem(int position) {
			// Pages come from the list built in initPager; a null list yields null here and a
			// count of 0 below.
			return (items == null) ? null : items.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence pageTitle;
			// The modulo keeps the index inside tabTitles even when there are more pages than
			// titles; for example, page 4 with three titles uses index 1.
			int titleIndex = position % tabTitles.length;
			pageTitle = tabTitles[titleIndex];

			return pageTitle;
		}

		@Override
		public int getCount() {
			return (items == null) ? 0 : items.size();
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		// This method will be invoked when a new page becomes selected.
		@Override
		public void onPageSelected(int position) {

			// Page 0 restores 1100; every other page sets 72, which draws the plain up arrow on
			// tab 0 and the selected down arrow on tab 1.
			switch (position) {
			case 0:
				sortState = 1100;
				break;
			default:
				sortState = 72;
				break;
			}
			updateSortArrows();
			// Moves the indicator to follow swipes; tab taps are handled separately by
			// ShopListTabSelectedListener.
			tabIndicator.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	public void updateSortArrows() {
		// In the price range mode, tab icons are left untouched.
		if (listType == 0) {
			// Each known state sets icons for tabs 0 and 1 only; an unmatched value leaves the
			// current icons in place.
			switch (sortState) {
			case 8:
				tabIndicator.setRightIconResource(0, R.drawable.arrow_top);
				tabIndicator.setRightIconResource(1, R.drawable.arrow_lower_sel);
				break;
			case 9:
				tabIndicator.setRightIconResource(0, R.drawable.arrow_top);
				tabIndicator.setRightIconResource(1, R.drawable.arrow_top_sel);
				break;
			case 72:
				tabIndicator.setRightIconResource(0, R.drawable.arrow_top);
				tabIndicator.setRightIconResource(1, R.drawable.arrow_lower_sel);
				break;
			case 73:
				tabIndicator.setRightIconResource(0, R.drawable.arrow_top);
				tabIndicator.setRightIconResource(1, R.drawable.arrow_top_sel);
				break;
			case 1000:
				tabIndicator.setRightIconResource(0, R.drawable.arrow_top);
				tabIndicator.setRightIconResource(1, R.drawable.arrow_lower);
				break;
			case 1001:
				tabIndicator
						.setRightIconResource(0, R.drawable.arrow_lower_sel);
				tabIndicator.setRightIconResource(1, R.drawable.arrow_lower);
				break;
			case 1100:
				tabIndicator.setRightIconResource(0, R.drawable.arrow_top_sel);
				tabIndicator.setRightIconResource(1, R.drawable.arrow_lower);
				break;
			case 1101:
				tabIndicator.setRightIconResource(0, R.drawable.arrow_top_sel);
				tabIndicator.setRightIconResource(1, R.drawable.arrow_top);
				break;
			default:
				break;
			}
		}
	}
	
}
