/*
 * Reports a tap on a lost-item row's delete view by sending a message with what = 1 and the row
 * position as obj to the LostItemAdapter's handler.
 */
package com.zalnovo.Kindergarten.adapter;

import android.os.Message;
import android.view.View;

/**
 * 列表项item删除事件监听器
 *
 */
class DeleteClickListener implements View.OnClickListener {
	final LostItemAdapter adapter;
	final int position;
	
	DeleteClickListener(LostItemAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = position;
		adapter.handler.sendMessage(msg);			
	}
}
