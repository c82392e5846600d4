/*
 * Hosts two tabs, the friend list and friend requests, in one container. It switches between them
 * by hiding the current fragment and showing or creating the other. The list fragment is added at
 * start; the request fragment is created the first time its tab is shown. Fragments can call
 * setPendingRefresh so the list is rebuilt the next time tab 0 is shown. The activity registers on
 * EventBus in readIntent and unregisters in onDestroy. A RefreshEvent hides the request-tab icon
 * unless a "myKey" value was passed.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.event.RefreshEvent;
import com.zalnovo.Kindergarten.listener.FriendFragmentListener;
import com.zalnovo.Kindergarten.view.viewpager.TabLineIndicator;

import de.greenrobot.event.EventBus;

/**
 * 我的好友
 */
public class UserMyFriendActivity extends BaseFragmentActivity implements FriendFragmentListener {

	private Context context;
	private FriendListFragment friendListFragment;
	private FriendRequestFragment requestFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private  com.zalnovo.Kindergarten.view.viewpager.TabLineIndicator tabIndicator;
	
	public String[] tabTitles = new String[]{"我的好友", "好友申请"};
	private boolean pendingRefresh = false; //是否刷新
	
	/**
	 * A value of 1 shows the request-tab icon but keeps the list tab selected.
	 */
	private int openTab = 0; //判断点击哪个tab而进入该界面的
	/**
	 * This is -1 when the extra is absent; a value of 4 opens the request tab directly.
	 */
	private int requestedTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.circle_my_friend_list);
		super.onCreate(savedInstanceState);
		context = this;

		readIntent();
		initFragments();
	}

	/**
	 * 读意图
	 */
	private void readIntent() {
		
		// This registration must stay paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		openTab = getIntent().getIntExtra("other", 0);
		requestedTab = getIntent().getIntExtra("myKey", -1);
	}

	/**
	 * 初始化引导Fragment
	 */
	private void initFragments(){
		setTopBarTitle("我的好友");
		setRightText("添加好友",-1);

		fragmentManager = getSupportFragmentManager();
		// This local transaction only adds the initial list fragment and is committed at once.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		friendListFragment = new FriendListFragment(0);
		transaction.add(R.id.realtabcontent, friendListFragment);
		transaction.commitAllowingStateLoss();
		this.transaction = fragmentManager.beginTransaction();
		initTabs();
	}

	/**
	 * 初始化tab
	 */
	public void initTabs(){
		tabIndicator = (TabLineIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewTab(tabTitles);
		tabIndicator.setOnTabSelectedListener(new TabSelectListener2(this));
		if (requestedTab == 4) {
			tabIndicator.setTabIconVisible(1, true);
			tabIndicator.setCurrentItem(1);
			// showFragment(1) hides the list and creates the request fragment on this first visit.
			showFragment(1);
		} else if (openTab == 1) { //点击好友申请进入
			tabIndicator.setTabIconVisible(1, true);
		}
	}

	/**
	 * 展示标签
	 */
	void showFragment(int loadIndex) {
		// A transaction can be committed only once, so each switch begins a new one.
		transaction = fragmentManager.beginTransaction();
		switch (loadIndex) {
		case 0:
			hideFragments(transaction);
			if (friendListFragment != null) {
				// When a refresh is pending, the list fragment is swapped for a new
				// FriendListFragment(0). The flag is cleared so only this switch rebuilds it.
				if (pendingRefresh) {
					pendingRefresh = false;
					transaction.remove(friendListFragment);
					friendListFragment = new FriendListFragment(0);
					transaction.add(R.id.realtabcontent, friendListFragment);
				} else {
					transaction.show(friendListFragment);
				}
			} else {
				friendListFragment = new FriendListFragment(0);
				transaction.add(R.id.realtabcontent, friendListFragment);
			}
			break;

		case 1:
			hideFragments(transaction);
			if (requestFragment!= null) {
				transaction.show(requestFragment);
			} else {
				requestFragment= new FriendRequestFragment(1);
				transaction.add(R.id.realtabcontent, requestFragment);
			}
			break;
		}
		// An index other than 0 or 1 commits an empty transaction.
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			Intent intent = new Intent(this,UserAddFriendListActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A RESULT_OK for request 1001 opens UserNoticeActivity.
			case 1001:
				Intent intent = new Intent(context, UserNoticeActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Only fragments that already exist are hidden; the request fragment stays null until its tab
	 * is first shown.
	 */
	private void hideFragments(FragmentTransaction transaction){
		if (friendListFragment != null) {
			transaction.hide(friendListFragment);
		}
		if (requestFragment != null) {
			transaction.hide(requestFragment);
		}
	}

	@Override
	public void setPendingRefresh(boolean pendingRefresh) {
		this.pendingRefresh = pendingRefresh;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEvent(RefreshEvent event){
		event.getType();
		// The icon is cleared only when the screen was not opened with a "myKey" value.
		if (tabIndicator != null && requestedTab == -1) {
			tabIndicator.setTabIconVisible(1, false);
		}
	}

}
