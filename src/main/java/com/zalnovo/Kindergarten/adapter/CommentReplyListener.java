/*
 * Click listener for a group's sign-up button. It posts arg1 = 1 and arg2 = the group position to
 * the adapter's handler, the same payload as CommentRowClickListener.
 */
package com.zalnovo.Kindergarten.adapter;

import android.os.Message;
import android.view.View;

class CommentReplyListener implements View.OnClickListener {
   final CommentListAdapter adapter;
   final int position;

   CommentReplyListener(CommentListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View v) {
      Message msg = new Message();
      msg.arg1 = 1;
      msg.arg2 = position;
      adapter.handler.sendMessage(msg);
   }
}
