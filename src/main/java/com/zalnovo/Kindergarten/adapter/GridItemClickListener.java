/*
 * Forwards a tap on a grid cell to BabyGrowthAdapter.showCommentMenu, passing the outer row
 * position captured at creation and the tapped cell index.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * GridView项item点击监听器
 *
 */
class GridItemClickListener implements AdapterView.OnItemClickListener{
	final BabyGrowthAdapter adapter;
	final int position;
	
	GridItemClickListener(BabyGrowthAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long idx) {
		adapter.showCommentMenu(position, index);
	}
}
