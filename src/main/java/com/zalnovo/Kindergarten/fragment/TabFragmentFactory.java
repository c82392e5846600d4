/*
 * Each call returns a new ShopTypeFragment, whatever the position.
 */
package com.zalnovo.Kindergarten.fragment;

import android.support.v4.app.Fragment;

/**
 * 商品列表的标签页：每页是商城的商品（分类和商品），点击商品打开商品详情。
 */
public class TabFragmentFactory {

	public static Fragment newInstance(int position) {
		return new ShopTypeFragment();
	}
}
