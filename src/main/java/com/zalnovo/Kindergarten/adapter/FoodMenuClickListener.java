/*
 * Click listener for a meal's add icon. When the adapter has a handler, it posts a what = 0
 * Message with the day index in arg1 and the meal index 0..4 in arg2.
 */
package com.zalnovo.Kindergarten.adapter;

import android.os.Message;
import android.view.View;

class FoodMenuClickListener implements View.OnClickListener {
   final FoodMenuAdapter adapter;
   final int groupPosition;
   final int childPosition;

   FoodMenuClickListener(FoodMenuAdapter adapter, int groupPosition, int childPosition) {
      this.adapter = adapter;
      this.groupPosition = groupPosition;
      this.childPosition = childPosition;
   }

   @Override
   public void onClick(View v) {
      if (adapter.handler != null) {
         Message msg = new Message();
         msg.arg1 = groupPosition;
         msg.arg2 = childPosition;
         msg.what = 0;
         adapter.handler.sendMessage(msg);
      }
   }
}
