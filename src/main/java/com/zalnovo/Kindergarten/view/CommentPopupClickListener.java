/*
 * Closes the comment popup on every click, then maps the flower, comment and share views to item
 * indices 0, 1 and 2 and passes that entry and index to the popup's listener; any other view id
 * only closes it.
 */
package com.zalnovo.Kindergarten.view;

import android.view.View;

import com.zalnovo.Kindergarten.R;

/**
 * @ClassName:CommentPopupClickListener 
 * @Description:关闭弹窗并回调被点击的操作项
 */

class CommentPopupClickListener implements View.OnClickListener {
    final CommentPopupWindow popup;
    
    CommentPopupClickListener(CommentPopupWindow popup) {
        this.popup = popup;
    }

	@Override
	public void onClick(View v) {
        popup.dismiss();
		// Needs at least three items and a listener already set, or the lookup or the callback
		// fails.
		switch(v.getId()){
		case R.id.popup_flower:
			 popup.commentListener.onCommentAction(popup.items.get(0), 0);
			break;
		case R.id.popup_comment:
			popup.commentListener.onCommentAction(popup.items.get(1), 1);
			break;
		case R.id.popup_share:
			popup.commentListener.onCommentAction(popup.items.get(2), 2);
			break;
		}
		
}
}
