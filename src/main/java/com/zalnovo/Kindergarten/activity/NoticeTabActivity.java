/*
 * Shows notices in three tabs. Each tab holds a NoticeListFragment built with index 0, 1 or 2 in
 * the container realtabcontent. The first tab's fragment is placed when the screen is created. The
 * other two are created on their first click and then only hidden or shown, so each fragment keeps
 * its state while switching. The top-right publish action opens a selection or publish screen. A
 * successful result from either one opens UserNoticeActivity. onValueChanged turns the three
 * unread dots on or off.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.order.NoticeListFragment;
import com.zalnovo.Kindergarten.callback.ValueCallback;
import com.zalnovo.Kindergarten.util.CommonData;

/**
 * 通知公告
 */
public class NoticeTabActivity extends BaseFragmentActivity implements ValueCallback {
	private Context context;
	/**
	 * Each fragment stays null until its tab is first chosen, and hideFragments skips null ones.
	 * Once created, a fragment is reused for the life of the activity.
	 */
	private NoticeListFragment kgFragment, teachFragment, systemFragment;
	private RelativeLayout kgLayout, teachLayout, systemLayout,line1Layout,line2Layout,line3Layout;
	private TextView kgText, teachText, systemText;
	private ImageView kgPoint,teachPoint,systemPoint;

	FragmentManager fragmentManager;

	private FragmentTransaction tabTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the base class's onCreate already runs
		// with this layout in place.
		setContentView(R.layout.notic_list);
		super.onCreate(savedInstanceState);
		context = this;
		setTopBarTitle(getString(R.string.main_text_notify));
		init2();
	}

	private void init2() {
		int roleType=helper.getRoleType();
		boolean canPublish=helper.hasPermission("tongzhi");
		// The publish text appears only for role CommonData.typeTwo combined with the "tongzhi"
		// permission. For any other user the top-right action is never shown.
		if(roleType==CommonData.typeTwo&&canPublish){
			setRightText(getString(R.string.notice_publish), -1);
		}
		systemLayout = (RelativeLayout) findViewById(R.id.rl_system);
		teachLayout = (RelativeLayout) findViewById(R.id.rl_teach);

		systemLayout = (RelativeLayout) findViewById(R.id.rl_system);
		kgLayout = (RelativeLayout) findViewById(R.id.rl_kg);

		line1Layout = (RelativeLayout) findViewById(R.id.rl_line1);
		line2Layout = (RelativeLayout) findViewById(R.id.rl_line2);
		line3Layout = (RelativeLayout) findViewById(R.id.rl_line3);
		
		// The activity is the listener for all three tabs, and onClick tells them apart by view
		// id.
		kgLayout.setOnClickListener(this);
		teachLayout.setOnClickListener(this);
		systemLayout.setOnClickListener(this);

		// The second tab is made visible only when leaderFlag is "1". Otherwise it keeps whatever
		// visibility the layout gives it.
		if(helper.getString("leaderFlag").equals("1")){
			teachLayout.setVisibility(View.VISIBLE);
		}
		kgText = (TextView) findViewById(R.id.tv_kg);
		// The first tab starts highlighted in red to match the fragment that is shown at start.
		kgText.setTextColor(getResources().getColor(R.color.red));
		teachText = (TextView) findViewById(R.id.tv_teach);
		systemText = (TextView) findViewById(R.id.tv_system);
		
		kgPoint = (ImageView) findViewById(R.id.iv_kg_point);
		systemPoint = (ImageView) findViewById(R.id.iv_system_point);
		teachPoint = (ImageView) findViewById(R.id.iv_teach_point);
		

		// FragmentTransaction to start the transaction
		// 获取FragmentManager的引用
		fragmentManager = getSupportFragmentManager();
		// 获取FragmentTransaction 的引用
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// 给指定控件添加fragment
		kgFragment = new NoticeListFragment(0);
		// replace clears whatever is in the container before adding the first-tab fragment.
		// commitAllowingStateLoss lets the commit go through even if the state has already been
		// saved. Keeping the kgFragment reference lets a later rl_kg click show this fragment
		// instead of adding a second one.
		ft.replace(R.id.realtabcontent, kgFragment);
		ft.commitAllowingStateLoss();

	}

	/**
	 * A new transaction is begun on every click because a committed transaction cannot be reused.
	 * It is committed at the end for every id, including the publish action and ids not handled
	 * here, where it is empty.
	 */
	@Override
	public void onClick(View v) {
		
		// 每次点击事件时都重新定义一个tab对象
		tabTransaction = fragmentManager.beginTransaction();

		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			// Users with "alltongzhi" go to the selection screen, and everyone else goes straight
			// to publishing. Both use request code 1001, which onActivityResult handles.
			if(helper.hasPermission("alltongzhi")){
				startActivityForResult(new Intent(context,NoticeSelectActivity.class),1001);
			}else{
				startActivityForResult(new Intent(context, NoticePublishActivity.class), 1001);
			}
			break;
		case R.id.rl_kg:
			// All existing fragments are hidden first, so only the chosen one is visible. On the
			// first visit a new fragment with index 0 is added instead of shown.
			hideFragments(tabTransaction);
			if (kgFragment != null)
				tabTransaction.show(kgFragment);
			else {
				kgFragment = new NoticeListFragment(0);
				tabTransaction.add(R.id.realtabcontent, kgFragment);
			}

			// The selected tab gets red text and the selected underline drawable. The other two
			// get gray text and a white background.
			kgText.setTextColor(getResources().getColor(R.color.red));
			teachText.setTextColor(getResources().getColor(R.color.gray_normal));
			systemText.setTextColor(getResources().getColor(R.color.gray_normal));
			
			line1Layout.setBackgroundResource(R.drawable.vpi__tab_selected_holo1);
			line2Layout.setBackgroundColor(getResources().getColor(R.color.white));
			line3Layout.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.rl_teach:
			hideFragments(tabTransaction);
			if (teachFragment != null)
				tabTransaction.show(teachFragment);
			else {
				teachFragment = new NoticeListFragment(1);
				tabTransaction.add(R.id.realtabcontent, teachFragment);
			}
			kgText.setTextColor(getResources().getColor(R.color.gray_normal));
			teachText.setTextColor(getResources().getColor(R.color.red));
			systemText.setTextColor(getResources().getColor(R.color.gray_normal));
			line1Layout.setBackgroundColor(getResources().getColor(R.color.white));
			line2Layout.setBackgroundResource(R.drawable.vpi__tab_selected_holo1);
			line3Layout.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.rl_system:
			hideFragments(tabTransaction);
			if (systemFragment != null)
				tabTransaction.show(systemFragment);
			else {
				systemFragment = new NoticeListFragment(2);
				tabTransaction.add(R.id.realtabcontent, systemFragment);
			}
			kgText.setTextColor(getResources().getColor(R.color.gray_normal));
			teachText.setTextColor(getResources().getColor(R.color.gray_normal));
			systemText.setTextColor(getResources().getColor(R.color.red));
			line1Layout.setBackgroundColor(getResources().getColor(R.color.white));
			line2Layout.setBackgroundColor(getResources().getColor(R.color.white));
			line3Layout.setBackgroundResource(R.drawable.vpi__tab_selected_holo1);
			break;
		}
		tabTransaction.commit();

	}

	@Override
	public void onValueChanged(int num1,int num2,int num3){
		// The counts map to dots by position: num2 to the first tab, num1 to the second, num3 to
		// the third. Zero hides a dot with INVISIBLE, which keeps its space. Any other value,
		// including a negative one, shows it.
		if(num2==0){
			kgPoint.setVisibility(View.INVISIBLE);
		}else{
			kgPoint.setVisibility(View.VISIBLE);
		}
		if(num1==0){
			teachPoint.setVisibility(View.INVISIBLE);
		}else{
			teachPoint.setVisibility(View.VISIBLE);
		}
		if(num3==0){
			systemPoint.setVisibility(View.INVISIBLE);
		}else{
			systemPoint.setVisibility(View.VISIBLE);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 1001 opens the user notice list. Other results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001:
				startActivity(new Intent(context,UserNoticeActivity.class));
				break;
			}
		}
	}

	/**
	 * 
	 * 隐藏Fragment
	 */

	private void hideFragments(FragmentTransaction ft) {
		if (kgFragment != null)
			ft.hide(kgFragment);
		if (teachFragment != null)
			ft.hide(teachFragment);
		if (systemFragment != null)
			ft.hide(systemFragment);
	}
}
