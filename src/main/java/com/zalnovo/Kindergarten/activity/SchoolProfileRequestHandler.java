/*
 * Result callback for loading the school profile. Success switches the screen to state 3 and hands
 * the response to handleProfile; failure switches it to state 2.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class SchoolProfileRequestHandler extends ResultCallback {
    final SchoolProfileActivity activity;

    SchoolProfileRequestHandler(SchoolProfileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // The state changes before handleProfile runs, so the screen state is already updated when
        // the data is processed.
        this.activity.showState(3);
        this.activity.handleProfile(response);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        // Failure only changes the shown state; existing profile data is not touched.
        this.activity.showState(2);
    }
}
