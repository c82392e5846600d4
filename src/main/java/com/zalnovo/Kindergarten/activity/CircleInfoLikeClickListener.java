/*
 * Click listener that makes CircleInfoActivity load its list again, with type "0" and the
 * activity's current endTime.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class CircleInfoLikeClickListener implements View.OnClickListener {
	final CircleInfoActivity activity;
	
	CircleInfoLikeClickListener(CircleInfoActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		activity.loadList("0", activity.endTime);
	}
}
