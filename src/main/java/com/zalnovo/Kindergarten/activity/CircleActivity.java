/*
 * Circle screen with one tab per circle, picked by the stored role type: roles 1 and 2 get three
 * titles, role 3 gets four. CirclePagerAdapter creates a CircleListFragment for each tab, passing
 * its index under switchPositon, and a TabPageIndicator is bound to the pager. pageNeedsRefresh
 * lets code mark a tab so its fragment is removed and added again the next time the pager
 * instantiates it. The circle_* methods take a View and start the matching activity.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.viewpager.TabPageIndicator;

public class CircleActivity extends BaseFragmentActivity {
	private Context context;
	/**
	 * Static, so it outlives the instance; a role other than 1 to 3 leaves the value an earlier
	 * instance set.
	 */
	private static String[] pageTitles;
	private int circleType = CommonData.typeOne;

	private TextView circleNumText;

	// 各页面是否需要重新加载
	boolean[] pageNeedsRefresh = new boolean[] { false, false, false, false };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView comes before super.onCreate so the base initViews can find the top bar
		// views.
		setContentView(R.layout.circle_view);
		super.onCreate(savedInstanceState);
		context = this;
		// Titles have to load before initPager, because the adapter's count and titles read
		// pageTitles.
		loadPageTitles();
		setTopBarTitle(getString(R.string.main_text_circle));
		initPager();
	}

	/** 初始化动态数量控件和viewPager中的fragment */
	private void initPager() {
		circleNumText = (TextView) findViewById(R.id.circle_num);
		CirclePagerAdapter circlePagerAdapter = new CirclePagerAdapter(
				getSupportFragmentManager());
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(circlePagerAdapter);
		// ViewPager raises a limit below 1 to 1, so neighbouring tabs are still created and kept.
		viewPager.setOffscreenPageLimit(0);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
	}

	private void loadPageTitles() {
		circleType = PrefsManager.getInstance(getApplicationContext())
				.getRoleType();
		switch (circleType) {
		case 1:
			pageTitles = new String[] { "精华","家长圈", "老师圈" };
			break;
		case 2:
			pageTitles = new String[] { "精华","家长圈", "老师圈" };
			break;
		case 3:
			pageTitles = new String[] { "精华","家长圈", "老师圈", "园长圈" };
			break;
		default:
			break;
		}

	}

	/**
	 * 跳转到圈信息页面
	 * 
	 * @param view
	 */
	public void circle_info(View view) {
		startActivity(new Intent(context, CircleInfoActivity.class));
	}

	/**
	 * 跳转到我的圈记录页面
	 * 
	 * @param view
	 */
	public void circle_note(View view) {
		startActivity(new Intent(context, CircleMyNoteActivity.class));
	}

	/**
	 * 跳转到更新昵称界面
	 * 
	 * @param view
	 */
	public void circle_nick(View view) {
		startActivity(new Intent(context, CircleUpdateNickActivity.class));
	}

	class CirclePagerAdapter extends FragmentPagerAdapter {
		FragmentManager fragmentManager;

		public CirclePagerAdapter(FragmentManager fm) {
			super(fm);
			this.fragmentManager = fm;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			CircleListFragment circleListFragment = new CircleListFragment();
			// getCount equals the title count, so the modulo leaves position unchanged; the key
			// keeps the switchPositon spelling.
			bundle.putInt("switchPositon", position % pageTitles.length);
			circleListFragment.setArguments(bundle);
			return circleListFragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position % pageTitles.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return pageTitles.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter returns the existing fragment when the manager already holds
			// one for this position, and the flag check below decides whether to rebuild it.
			Object ret = super.instantiateItem(container, position);
			Fragment fragment = (Fragment) ret;
			String tag = fragment.getTag();

			// Example: with pageNeedsRefresh[2] true, page 2's fragment is removed and added again
			// under the same tag and container, and the flag drops to false, so later calls return
			// it unchanged. The modulo by 4 covers all four tabs.
			if (pageNeedsRefresh[position % pageNeedsRefresh.length]) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.remove(fragment);
				// 如果必须要刷新，要重新添加fragment并初始化数据
				ft.add(container.getId(), fragment, tag);
				ft.attach(fragment);
				// commit is asynchronous, so the transaction runs after this method returns.
				ft.commit();
				pageNeedsRefresh[position % pageNeedsRefresh.length] = false;
				
				ret = super.instantiateItem(container, position);
			}

			
			return ret;

		}
	}

}
