/*
 * Handles taps in one emoji page. The last cell of the page's array acts as delete and calls
 * CommentDialog.backspace; any other cell inserts its Emojicon at the cursor. With n entries in
 * the array, position n−1 deletes.
 */
package com.zalnovo.Kindergarten.order;

import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.emoji.Emojicon;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	final CommentDialog.EmojiPagerAdapter pagerAdapter;
	final Emojicon[] emojis;

	EmojiItemClickListener(CommentDialog.EmojiPagerAdapter commentDialogEmojiPagerAdapter, Emojicon[] data) {
		pagerAdapter = commentDialogEmojiPagerAdapter;
		emojis = data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == emojis.length - 1) {
			CommentDialog.backspace(pagerAdapter.dialog.editText);
		} else {
			Emojicon item = (Emojicon) parent.getItemAtPosition(position);
			pagerAdapter.dialog.insertEmojicon(item);
		}
	}
}
