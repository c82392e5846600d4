/*
 * Android Handler bound to a KindergartenApi that reads each incoming message's object as
 * RequestParams.
 */
package com.zalnovo.Kindergarten.http;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;

class ApiHandler extends Handler {
    final KindergartenApi api;

    ApiHandler(KindergartenApi im) {
        super();
        api = im;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // A non-null obj of any other type throws ClassCastException here.
        RequestParams param = (RequestParams) message.obj;
    }
}
