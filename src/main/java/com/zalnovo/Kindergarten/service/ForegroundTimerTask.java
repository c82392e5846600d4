/*
 * Runs once a second on the timer thread and counts a tick only when the application's
 * isLoggingOut check returns true. When the count first reaches onlineLimit, it posts message 1 to
 * the handler, which triggers the flower request. Once the count passes the limit, it stops the
 * service's timer.
 */
package com.zalnovo.Kindergarten.service;

import android.os.Handler;
import android.os.Message;

import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.TimerTask;

class ForegroundTimerTask extends TimerTask {

    final TimeService service;

    final Handler handler;

    ForegroundTimerTask(TimeService service, Handler handler) {
        super();
        this.service = service;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = new Message();

        AppUtils.log("TimeService", "当前状态是否前台 application.ifAppear() = " + service.application.isLoggingOut());

        boolean counted = service.application.isLoggingOut();
        if (counted)
            service.elapsedTicks++;

        if (counted && service.elapsedTicks == service.onlineLimit) {
            msg.what = 1;
            handler.sendMessage(msg);
        }

        if (service.elapsedTicks > service.onlineLimit) {
            service.stopTimer();
        }


    }
}
