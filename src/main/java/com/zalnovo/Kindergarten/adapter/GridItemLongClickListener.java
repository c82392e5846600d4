/*
 * Forwards a long press on a grid cell to BabyGrowthAdapter.showReplyMenu with the captured row
 * position and the cell index. It returns true to mark the long press as consumed.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * GridView项item长点击监听器
 *
 */
class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BabyGrowthAdapter adapter;
	final int position;
	
	GridItemLongClickListener(BabyGrowthAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long idx) {
		adapter.showReplyMenu(position ,index);
		return true;
	}
}
