/*
 * Click listener for a group's comment area that posts a Message to the adapter's handler with
 * arg1 = 0 and arg2 = the group position it was built for.
 */
package com.zalnovo.Kindergarten.adapter;

import android.os.Message;
import android.view.View;

class CommentExpandListener implements View.OnClickListener {
   final CommentListAdapter adapter;
   final int position;

   CommentExpandListener(CommentListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View v) {
      Message msg = new Message();
      msg.arg1 = 0;
      msg.arg2 = position;
      adapter.handler.sendMessage(msg);
   }
}
