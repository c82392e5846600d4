/*
 * Handles a tap on the circle image by passing the adapter's context and the bound url to
 * CommonData.openImageShow.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

import com.zalnovo.Kindergarten.util.CommonData;

class ImageClickListener implements View.OnClickListener {
	final CircleDetailsAdapter outerAdapter;
	/**
	 * This is the url after the toBigOrSmallUrl rewrite in CircleDetailsAdapter, the same one that
	 * was displayed.
	 */
	final String url;

	ImageClickListener(CircleDetailsAdapter theAdapter, String theUrl) {
		outerAdapter = theAdapter;
		url = theUrl;
	}

	@Override
	public void onClick(View view) {
		CommonData.openImageShow(outerAdapter.context, url);
	}
}
