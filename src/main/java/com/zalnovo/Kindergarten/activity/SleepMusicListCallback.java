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
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String tag, int requestCode) {
        super.onResultSuccess(headers, response, tag, requestCode);
        // lastTime is read when the response arrives, not when the request was sent.
        this.activity.onListLoaded(response, this.activity.lastTime);
    }

    @Override
    public void onResultFail(String failDesc, int orderFailCode) {
        super.onResultFail(failDesc, orderFailCode);
        // Any failure shows the generic error with an empty message and code -1.
        this.activity.onShowError("", -1);
    }
}
