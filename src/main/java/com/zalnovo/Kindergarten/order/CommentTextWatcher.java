/*
 * Makes the send button clickable with the pressed background while the trimmed text is non-empty,
 * and unclickable with the normal background otherwise. For example, text made only of spaces
 * keeps the button disabled.
 */
package com.zalnovo.Kindergarten.order;

import android.text.TextUtils;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.emoji.EmojiTextWatcher;

class CommentTextWatcher extends EmojiTextWatcher {
	final CommentDialog dialog;

	CommentTextWatcher(CommentDialog commentDialog) {
		dialog = commentDialog;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s.toString().trim())) {
			dialog.sendButton.setClickable(true);
			dialog.sendButton.setBackgroundResource(R.drawable.comment_btn_bg_p);
		} else {
			dialog.sendButton
					.setBackgroundResource(R.drawable.comment_btn_bg_n);
			dialog.sendButton.setClickable(false);
		}
	}
}
