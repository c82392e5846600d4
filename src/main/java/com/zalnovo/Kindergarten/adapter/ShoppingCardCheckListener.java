/*
 * Handles a click on a cart checkbox by passing the stored group and child positions to the
 * adapter. The adapter's editMode is read at click time, so one listener follows later mode
 * switches without being rebuilt.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

/**
 * 购物车里店铺或商品的勾选框：编辑状态只切换删除标记，否则把选中状态提交到服务器。
 * childPosition 为 -1 表示店铺。
 */
class ShoppingCardCheckListener implements View.OnClickListener {
	final ShoppingCardAdapter adapter;
	final int groupPosition;
	final int childPosition;

	ShoppingCardCheckListener(ShoppingCardAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		if (adapter.editMode) {
			adapter.markForEdit(groupPosition, childPosition);
		} else {
			adapter.selectOnServer(groupPosition, childPosition);
		}
	}
}
