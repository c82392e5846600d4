/*
 * Builds a tabbed circle screen. The role type from PrefsManager picks the tab titles: three tabs
 * for roles 1 and 2, four for role 3. A ViewPager with CirclePagerAdapter then creates one
 * CircleListFragment per tab and passes it the tab index. pageRefreshFlags let instantiateItem
 * rebuild a page's fragment once when its flag is set. The three circle_ methods each open a
 * separate circle activity.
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
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.view.viewpager.TabPageIndicator;

public class CircleCopyActivity extends BaseFragmentActivity {
	private Context context;
	private TextView circleNumView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.circle_view);
		super.onCreate(savedInstanceState);
		context = this;
		// initTabs must run before initPager, because getCount and getPageTitle read tabTitles.
		initTabs();

		setTopBarTitle(getString(R.string.main_text_circle));
		initPager();
	}
	
	/**
	 * One refresh flag per tab, up to four. instantiateItem clears a flag after it rebuilds that
	 * page.
	 */
	boolean []pageRefreshFlags = new boolean[]{false,false,false,false};
	/**
	 * Static, so every instance shares it. A role type other than 1 to 3 leaves its current value
	 * unchanged.
	 */
	private static String []tabTitles ;
	private int tabType = CommonUtils2.DEFAULT_USER_TYPE;
	

	private void initPager() {
		circleNumView = (TextView) findViewById(R.id.circle_num);
		CirclePagerAdapter adapter = new CirclePagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
		pager.setOffscreenPageLimit(0);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	}

	public void circle_info(View v) {
		startActivity(new Intent(context, CircleInfoActivity.class));
	}
	public void circle_note(View v) {
		startActivity(new Intent(context, CircleMyNoteActivity.class));
	}
	public void circle_nick(View v) {
		startActivity(new Intent(context, CircleUpdateNickActivity.class));
	}
	
	private void initTabs() {
		PrefsManager sharedPrefs = PrefsManager.getInstance(getApplicationContext());
		tabType = sharedPrefs.getRoleType();
		switch (tabType) {
		case 1:{
			tabTitles = new String[]{"精华","家长圈","老师圈"};
			break;
		}
		case 2:{
			tabTitles = new String[]{"精华","家长圈","老师圈"};
			break;
		}
		case 3:{
			tabTitles = new String[]{"精华","家长圈","老师圈","园长圈"};
			break;
		}
		default:
			break;
		}
	}
	

	class CirclePagerAdapter extends FragmentPagerAdapter {
		FragmentManager fragmentManager;
		
		public CirclePagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentManager = fm;
		}

		@Override
		public Fragment getItem(int pos) {
			Bundle bundle = new Bundle();
			CircleListFragment fregment = new CircleListFragment();
			// The modulo keeps the index inside the tab count. For example, pos 4 with 4 tabs
			// gives 0.
			bundle.putInt("switchPositon", pos % tabTitles.length);
			fregment.setArguments(bundle);
			return fregment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position % tabTitles.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object object = null;
			Fragment fregment = (Fragment) super.instantiateItem(container, position);
			String tag = fregment.getTag();
			object = fregment;
			// A flagged page is removed and re-added under its old tag, then the flag is cleared.
			// super.instantiateItem is then called again so the returned object matches the
			// fragment manager's current state.
			if (pageRefreshFlags[position % pageRefreshFlags.length]) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.remove(fregment);
				ft.add(container.getId(), fregment, tag);
				ft.attach(fregment);
				ft.commit();
				pageRefreshFlags[position % pageRefreshFlags.length] = false;
				object = super.instantiateItem(container, position);
			}
			return object;
		}
	}
}
