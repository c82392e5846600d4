/*
 * Retry click handler that only shows an "error" toast; it starts no reload and leaves the layout
 * as it is.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.util.AppUtils;

class EmptyLayoutRetryListener implements View.OnClickListener {
    
	final EmptyLayoutActivity activity;
		
	EmptyLayoutRetryListener(EmptyLayoutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	    AppUtils.showToast(activity.context, "error");
	}
	
}
