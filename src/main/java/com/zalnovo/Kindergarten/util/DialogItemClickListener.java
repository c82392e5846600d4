/*
 * Turns a tap on a dialog list row into a Handler message and closes the dialog. The Message's
 * what is the row's stored "position" value and its obj is the type given at construction, so one
 * handler can serve several dialogs.
 */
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

    DialogItemClickListener(List items, int type, Handler handler, Dialog dialog) {
        this.items = items;
        this.type = type;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Each list item must be a Map holding an Integer under "position"; another item type or
        // value throws ClassCastException, and a missing key throws NullPointerException on
        // unboxing.
        int what = ((Integer)((Map)items.get(position)).get("position")).intValue();
        Message message = new Message();
        message.what = what;
        message.obj = Integer.valueOf(type);
        handler.sendMessage(message);
        // Dismissed only after the message is queued, so the handler gets the choice even though
        // the dialog closes.
        dialog.dismiss();
    }
}
