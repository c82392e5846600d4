/*
 * Shows the chat send button only while the input holds text, and hides it when the input becomes
 * empty.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements  TextWatcher {  
	
	final ChatActivity activity;
	
	InputTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }
	
	@Override  
	public void onTextChanged(CharSequence s, int start, int before, int count) {  
		// TextUtils.isEmpty treats null and length 0 alike. Checking on every change covers
		// deletes too, so clearing the last character hides the button.
		if (!TextUtils.isEmpty(s)) {  
			this.activity.sendButton.setVisibility(View.VISIBLE);
		} else {  
			this.activity.sendButton.setVisibility(View.GONE);
		}  
	}  

	/**
	 * TextWatcher requires these two callbacks; both are left empty.
	 */
	@Override  
	public void beforeTextChanged(CharSequence s, int start, int count,  
			int after) {  

	}  

	@Override  
	public void afterTextChanged(Editable s) {  

	}  

}
