/*
 * Receives the reply to an error report sent by HttpUtils.reportError; a success only writes the
 * status code and the report description to the debug log.
 */
package com.zalnovo.Kindergarten.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

final class ErrorReportHandler2 extends AsyncHttpResponseHandler {
    final String description;

    ErrorReportHandler2(String description) {
        this.description = description;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        AppUtils.debug("onSuccess state====" + statusCode);
        AppUtils.bytesToString(responseBody);
        AppUtils.debug("\u63cf\u8ff0=json====" + description);
    }

    /**
     * Left empty, so a failed report shows nothing and sends no further report.
     */
    @Override
    public void onFailure(int statueCode, Header[] headers,
                          byte[] errorResponse, Throwable e) {

    }
}
