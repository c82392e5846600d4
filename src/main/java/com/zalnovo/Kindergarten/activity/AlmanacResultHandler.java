/*
 * Handles a MainActivity network reply for the request URL fixed at construction. An almanac reply
 * fills the suitable and unsuited text views and swaps the almanac panel in. Any other reply goes
 * to showNumbers. In both callbacks the super call runs first, so the base ResultCallback's
 * handling comes before the activity's UI changes.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import java.util.Map;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

class AlmanacResultHandler extends ResultCallback {
    final MainActivity activity;
    final String url;

    AlmanacResultHandler(MainActivity mainActivity, String requestUrl) {
        super();
        activity = mainActivity;
        url = requestUrl;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
        super.onResultSuccess(headers, response, message, code);
        // The branch is chosen by comparing the stored request URL with the almanac constant, not
        // by looking at the reply, so one handler type serves two requests.
        if (url.equals(UrlConstants.getAlmanac)) {
            Map<String, Object> map = response.getExtras();
            // Both values are cast straight to String, so a missing key gives a null value here.
            String suitable = (String) map.get("suitable");
            String unsuited = (String) map.get("unsuited");
            activity.suitableView.setText(suitable);
            activity.unsuitedView.setText(unsuited);
            // The almanac panel replaces the weather panel: the almanac is made visible and the
            // weather gone.
            activity.almanacLayout.setVisibility(View.VISIBLE);
            activity.weatherLayout.setVisibility(View.GONE);
            return;
        } else {
            activity.showNumbers(response);
            return;
        }
    }

    @Override
    public void onResultFail(String message, int code) {
        // A failure adds nothing beyond the base class handling.
        super.onResultFail(message, code);
    }
}
