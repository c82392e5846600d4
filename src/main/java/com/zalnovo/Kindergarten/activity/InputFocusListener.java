/*
 * Switches the input bar background between its active and normal drawables as the input gains or
 * loses focus.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.R;

class InputFocusListener implements View.OnFocusChangeListener {  
	
	final ChatActivity activity;
	
	InputFocusListener(ChatActivity activity) {
        this.activity = activity;
    }
	
	@Override  
	public void onFocusChange(View v, boolean hasFocus) {  
		if (hasFocus) {  
			this.activity.editLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
		} else {  
			this.activity.editLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
		}  
	}  
}
