/*
 * Forwards a tap on a growth row to BabyGrowthAdapter.sendHandlerMessage with the row position
 * captured at creation and the fixed type 3.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

/**
 * 列表项item点击事件监听器（类型3）
 *
 */
class StateThreeClickListener implements View.OnClickListener {
	final BabyGrowthAdapter adapter;
	final int position;
	
	StateThreeClickListener(BabyGrowthAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v){
		adapter.sendHandlerMessage(position, 3);
	}
}
