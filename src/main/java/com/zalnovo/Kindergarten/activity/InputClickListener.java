/*
 * When the input box is tapped, marks the input bar active and closes the emoji and more panels,
 * showing the normal emoji icon instead of the checked one.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.R;

class InputClickListener implements View.OnClickListener {  
	
	final ChatActivity activity;
	
	InputClickListener(ChatActivity activity) {
        this.activity = activity;
    }
	
	@Override  
	public void onClick(View v) {  
		this.activity.editLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
		this.activity.moreView.setVisibility(View.GONE);
		this.activity.emoticonsNormalIcon.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE, so the checked icon keeps its space in the layout.
		this.activity.emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		this.activity.faceContainer.setVisibility(View.GONE);
	}  
}
