/*
 * Takes the upload RequestParams from msg.obj, in the form ImageUploadThread sends them, and
 * passes them to the activity's requestPublish whatever the message's what value is.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;

class UploadHandler extends Handler {

    final MultiImagePublishActivity activity;

    UploadHandler(MultiImagePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        RequestParams params = (RequestParams) msg.obj;
        activity.requestPublish(params);
    }
}
