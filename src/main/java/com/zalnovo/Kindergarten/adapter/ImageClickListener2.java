/*
 * Opens the image pager on the tapped grid cell. It passes the click position and the fixed URL
 * list to CommonData.openImagePager, using the context held by the BabyGrowthAdapter given at
 * construction.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.util.CommonData;

import java.util.ArrayList;

class ImageClickListener2 implements AdapterView.OnItemClickListener{
	
	final BabyGrowthAdapter holder;

	final ArrayList urls;
	
	ImageClickListener2(BabyGrowthAdapter holder, ArrayList urls) {
		this.holder = holder;
		this.urls = urls;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommonData.openImagePager(holder.context, urls, position);
	}

}
