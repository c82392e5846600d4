/*
 * When the Timer runs it, this task posts a message with what equal to 1 to the given handler. The
 * handler then closes the dialog activity on its own looper thread instead of the timer thread.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class OnlineDialogTimerTask extends TimerTask {

    final UserOnlineDialogActivity activity;
    final Handler handler;

    OnlineDialogTimerTask(UserOnlineDialogActivity act, Handler handler) {
        super();
        this.activity = act;
        this.handler = handler;
    }
    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }
}
