/*
 * Shows a user's flower orders in three swipeable tabs and keeps each tab's list in step by
 * broadcast. The static arrays are index-aligned per tab: titles gives the label, actions the
 * broadcast action handed to that tab's fragment, and positions the status code handed to it. The
 * pager adapter builds one OrderListFragment per tab with those arguments and the shared handler.
 * On resume, and after a search returns, the activity broadcasts for the current tab, whose index
 * survives recreation through the saved-instance bundle.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.view.viewpager.TabPageIndicator;

public class UserFlowerOrderActivity extends  BaseFragmentActivity{
	private FragmentPagerAdapter pagerAdapter;
	private static String[] titles = { "全部","未支付","已支付" };
	private static String[] actions={"broadcast_all","broadcast_non","broadcast_finish"};
	/**
	 * Status code per tab, sent both as the fragment's "position" argument and as the broadcast
	 * extra: tab 0 carries 9, tab 1 carries 0, tab 2 carries 1.
	 */
	private static int[] positions={9,0,1};
	Context context;
	/**
	 * One flag per tab; while a tab's flag is true, instantiateItem re-adds that tab's fragment
	 * and then clears the flag.
	 */
	boolean reloadFlags[]={false,false,false};
	int currentPosition=0;
	private Handler handler = new OrderResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate runs with the
		// views already inflated.
		setContentView(R.layout.order_view);
		super.onCreate(savedInstanceState);
		context=this;
		setTopBarTitle(getString(R.string.order_flower_title));
		setRightText("", R.drawable.icon_search);
		initPager();
	}

	private void initPager() {
		currentPosition=0;
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		
		pagerAdapter = new FlowerOrderPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(pagerAdapter);
		mPager.setOffscreenPageLimit(0);
		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(new OrderPagerChangeListener(this));
		handler.sendEmptyMessageDelayed(2, 100);
	}
	class FlowerOrderPagerAdapter extends FragmentPagerAdapter {
		FragmentManager fragmentManager;
		public FlowerOrderPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentManager=fm;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			OrderListFragment fragment=OrderListFragment.newInstance(context, position);
			bundle.putInt("position", positions[position]);
			bundle.putString("action", actions[position]);
			fragment.setHandler(handler);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position % titles.length];
		}

		@Override
		public int getCount() {
			return titles.length;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			Fragment f = (Fragment) super.instantiateItem(container, position);
			String tag = f.getTag();
			// Taking the index modulo the flag count keeps the lookup inside the three-entry
			// array. When the flag is set, the fragment is removed and added back under its old
			// tag in one transaction, and super.instantiateItem is asked again so the returned
			// instance is the one the manager now holds.
			if (reloadFlags[position % reloadFlags.length]) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.remove(f);
				transaction.add(container.getId(), f, tag);
				transaction.attach(f);
				transaction.commit();
				reloadFlags[position % reloadFlags.length] = false;
				f = (Fragment) super.instantiateItem(container, position);
			}
			return f;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			startActivityForResult(new Intent(context,UserOrderSearchActivity.class),2015);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2015:
				// A missing data intent counts as type 0. Type 0 finishes this screen with
				// RESULT_OK; any other type keeps it open and re-broadcasts for the current tab.
				int type=(data!=null?data.getIntExtra("type", 0):0);
				if(type==0)
				{
					setResult(RESULT_OK);
					finish();
				}else{
					sendPositionBroadcast(currentPosition);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * position is a tab index from 0 to 2; for example, 1 sends action broadcast_non with extra
	 * position 0.
	 */
	public void sendPositionBroadcast(int position)
	{
		Intent intent=new Intent(actions[position]);
		intent.putExtra("position", positions[position]);
		sendBroadcast(intent);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", currentPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate and before onResume, so the broadcast in onResume targets the
		// restored tab; a missing key falls back to tab 0.
		currentPosition = savedInstanceState.getInt("position", 0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		sendPositionBroadcast(currentPosition);
	}

}
