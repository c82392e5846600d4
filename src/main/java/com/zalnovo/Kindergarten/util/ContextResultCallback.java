/*
 * Wraps a result callback so that a successful response is also handed to CommonData.applyUserInfo
 * with the Context given at construction, after the base handling runs.
 */
package com.zalnovo.Kindergarten.util;

import android.content.Context;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

final class ContextResultCallback extends ResultCallback {

    final Context context;

    ContextResultCallback(Context context)
    {
        super();
        this.context = context;
    }

    @Override
    public void onResultSuccess(Header headers[], ApiResponse2 response, String msg, int code)
    {
        super.onResultSuccess(headers, response, msg, code);
        // Runs only on success, after super, so the base callback's own success handling happens
        // first.
        CommonData.applyUserInfo(context, response);
    }
}
