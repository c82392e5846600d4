/*
 * Result callback for the sleep music list request. On success it passes the response and the
 * activity's lastTime to onListLoaded. On failure it asks the activity to show its error state
 * with an empty message and code -1.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class SleepMusicListCallback extends ResultCallback {
    final UtilitySleepMusicActivity activity;

    SleepMusicListCallback(UtilitySleepMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        this.activity.onListLoaded(response, this.activity.lastTime);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        this.activity.onShowError("", -1);
    }
}
