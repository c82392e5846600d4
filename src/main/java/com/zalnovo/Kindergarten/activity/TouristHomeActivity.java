/*
 * Visitor home screen that shows a HomeFragment in the realtabcontent container, with a title and
 * a message icon on the top bar. Tapping the right top bar area opens CircleMessageActivity. When
 * the activity is recreated, a HomeFragment restored into the container is reused instead of
 * adding another. onClick opens a new fragment transaction for each click and commits it after the
 * click is handled.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.fragment.CircleFragment;
import com.zalnovo.Kindergarten.fragment.HomeFragment;

/**
 * 游客界面
 */
public class TouristHomeActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	private Context context;
	private String title = "";
	private FragmentManager fragmentManager;
	/**
	 * Used by onClick; initView works with its own local transaction.
	 */
	private FragmentTransaction transaction;
	private CircleFragment circleFragment;
	private HomeFragment homeFragment;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zalnovo.Kindergarten.activity.BaseFragmentActivity#onCreate(android
	 * .os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the fragment container exists when initView
		// runs.
		setContentView(R.layout.tourist_home);

		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		title = "圈子";
		setTopBarTitle(title);
		setRightText("", R.drawable.icon_message);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 游客界面添加homeFragment
		circleFragment = new CircleFragment();
		// After recreation the fragment manager has already put the old HomeFragment back, so
		// adding a new one would stack two.
		if (fragmentManager.findFragmentById(R.id.realtabcontent) instanceof HomeFragment) {
			homeFragment = (HomeFragment) fragmentManager.findFragmentById(R.id.realtabcontent);
		} else {
			homeFragment = new HomeFragment();
			transaction.add(R.id.realtabcontent, homeFragment);
		}
		// This does not throw if state was already saved. A HomeFragment is added only when none
		// was restored into the container.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		// A new transaction is begun on each click and committed at the end of the method.
		transaction = fragmentManager.beginTransaction();
		super.onClick(v);
		switch (v.getId()) {

		case R.id.topBar_right_layout:
			startActivity(new Intent(context, CircleMessageActivity.class));
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Only adds a hide step to the given transaction; the caller must commit it.
	 */
	private void hideCircleFragment(FragmentTransaction transaction) {
		if (circleFragment != null) {
			transaction.hide(circleFragment);
		}
	}

}
