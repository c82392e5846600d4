/*
 * Success handling matches VersionCheckCallback: the response goes to VersionUtils.handleResponse
 * after the base handling. The behaviour differs only through the manualCheck flag that
 * checkVersionMode sets before posting. Failure and finish just delegate.
 */
package com.zalnovo.Kindergarten.util;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class VersionCheckWithHintCallback extends ResultCallback {

    final VersionUtils versionUtils;

    VersionCheckWithHintCallback(VersionUtils utils)
    {
        super();
        versionUtils = utils;
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
    }

    @Override
    public void onResultFail(String msg, int code)
    {
        super.onResultFail(msg, code);
    }

    @Override
    public void onResultSuccess(Header headers[], ApiResponse2 response, String msg, int code)
    {
        super.onResultSuccess(headers, response, msg, code);
        // handleResponse reads manualCheck from the VersionUtils instance, so the flag must be set
        // before the reply arrives.
        versionUtils.handleResponse(response);
    }
}
