/*
 * Hosts one ShopTypeFragment in the id_content container under the top bar title.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.fragment.ShopTypeFragment;

/**
 * 商品种类
 */
public class ShopTypeActivity extends BaseFragmentActivity {
	private ShopTypeFragment typeFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the container exists when initFragment runs.
		setContentView(R.layout.shop_type_view);
		super.onCreate(savedInstanceState);
		initFragment();
	}

	private void initFragment() {
		setTopBarTitle("商品种类");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		typeFragment = new ShopTypeFragment();
		// replace swaps out whatever fragment sits in id_content and tags the new one "shoptype".
		transaction.replace(R.id.id_content, typeFragment, "shoptype");
		// Unlike commit, this does not throw if the activity state was already saved.
		transaction.commitAllowingStateLoss();
	}
}
