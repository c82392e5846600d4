/*
 * Opens the image pager for a tap on a banner. It passes the adapter's context, the full list of
 * banner image paths and the page position stored when the page was bound.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

import com.zalnovo.Kindergarten.util.CommonData;

class LoopItemClickListener implements View.OnClickListener {
	
	final LoopBannerAdapter adapter;
	final int position;
	
	LoopItemClickListener(LoopBannerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CommonData.openImagePager(adapter.context, adapter.getImageUrls(), position);
	}

}
