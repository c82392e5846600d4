/*
 * Opens the image pager through CommonData.openImagePager with the adapter's context, the image
 * paths of one lost item and the tapped cell index. The path list is built by LostItemAdapter in
 * the same order as the grid cells, so the index selects the tapped picture's path.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.util.CommonData;

import java.util.ArrayList;

/**
 * 图片预览事件监听器
 * 
 */
class ImagePreviewClickListener implements AdapterView.OnItemClickListener {
	final LostItemAdapter adapter;
	final ArrayList imagePaths;
	
	ImagePreviewClickListener(LostItemAdapter adapter, ArrayList imagePaths) {
		this.adapter = adapter;
		this.imagePaths = imagePaths;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommonData.openImagePager(adapter.context, imagePaths, position);
	}
}
