/*
 * Receives the message that ForegroundTimerTask posts when the online limit is reached; code 1
 * makes TimeService send the flower request.
 */
package com.zalnovo.Kindergarten.service;

import android.os.Handler;
import android.os.Message;

class TimeHandler extends Handler {

    final TimeService service;

    TimeHandler(TimeService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                service.sendGiveFlower();
                break;
        }

    }
}
