/*
 * Click listener for a photo row's delete icon that posts a what = 0 Message to the adapter's
 * handler with the row position in arg1.
 */
package com.zalnovo.Kindergarten.adapter;

import android.os.Message;
import android.view.View;

class PhotoDeleteListener implements View.OnClickListener {
   final PhotoUpdateAdapter adapter;
   final int position;

   PhotoDeleteListener(PhotoUpdateAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View v) {
      Message msg = new Message();
      msg.what = 0;
      msg.arg1 = position;
      adapter.handler.sendMessage(msg);
   }
}
