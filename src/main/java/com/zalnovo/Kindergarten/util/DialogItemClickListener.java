package com.zalnovo.Kindergarten.util;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

final class DialogItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {

    final List items;
    final int type;
    final Handler handler;
	final Dialog dialog;

    DialogItemClickListener(List list, int i, Handler handler, Dialog dialog) {
        items = list;
        type = i;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int i, long l)
    {
        int j = ((Integer)((Map)items.get(i)).get("position")).intValue();
        Message message = new Message();
        message.what = j;
        message.obj = Integer.valueOf(type);
        handler.sendMessage(message);
        dialog.dismiss();
    }
}
