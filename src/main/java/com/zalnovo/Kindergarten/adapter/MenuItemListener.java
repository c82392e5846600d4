/*
 * Turns a popup choice into handler message what 0, with the popup's pos as arg1 and the row
 * position as obj.
 */
package com.zalnovo.Kindergarten.adapter;

import android.os.Message;

import com.zalnovo.Kindergarten.view.CommentPopupWindow;
import com.zalnovo.Kindergarten.view.IconText;

class MenuItemListener implements CommentPopupWindow.CommentActionListener {
    final MenuClickListener host;

    MenuItemListener(MenuClickListener host) {
        this.host = host;
    }

    @Override
    public void onCommentAction(IconText item, int pos) {
        Message message = new Message();
        message.what = 0;
        message.arg1 = pos;
        message.obj = host.position;

        // Stored before the message is queued, so the handler's later updateFlowerCount or
        // refreshComments call reaches this row's views.
        host.adapter.pendingHolder = host.holder;
        host.adapter.handler.sendMessage(message);
    }
}
