/*
 * Clear click handler that empties the publish screen's content field by setting its text to an
 * empty string.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class CommonPublishClearClickListener implements View.OnClickListener {
    
	final CommonPublishActivity activity;
	
	CommonPublishClearClickListener(CommonPublishActivity activity) {
		this.activity = activity;
	}
	
    @Override  
    public void onClick(View v) {  
        activity.contentEdit.setText("");
    }
}
