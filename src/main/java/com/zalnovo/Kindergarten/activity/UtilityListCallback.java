/*
 * Forwards a successful response to UtilityListActivity's onJurisdictionLoaded after the base
 * handling. There is no failure override, so errors get only the default ResultCallback behavior.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class UtilityListCallback extends ResultCallback {

    final UtilityListActivity activity;

    UtilityListCallback(UtilityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onJurisdictionLoaded(response);
    }

}
