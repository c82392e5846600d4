/*
 * Shows a goods list by hosting OrderGoodsFragment, which receives the starting intent's extras
 * unchanged as its arguments. The fragment is added to id_content once in onCreate with
 * commitAllowingStateLoss.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.fragment.OrderGoodsFragment;

/**
 * 购买清单
 */
public class OrderShoppingActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_fragment_view);
		super.onCreate(savedInstanceState);
		initFragment();
	}

	private void initFragment() {
		setTopBarTitle("购买清单");
		// All intent extras pass unchanged to OrderGoodsFragment as its arguments; getExtras gives
		// null when there are none.
		Bundle bundle = getIntent().getExtras();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		OrderGoodsFragment orderListFragment = new OrderGoodsFragment();
		orderListFragment.setArguments(bundle);
		transaction.add(R.id.id_content, orderListFragment);
		transaction.commitAllowingStateLoss();
	}
	
}
