/*
 * Response handler for error reports sent by RequestHelper.reportSystemError; on success it only
 * logs the status and the report label.
 */
package com.zalnovo.Kindergarten.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

final class ErrorReportHandler extends AsyncHttpResponseHandler {
    final String label;

    ErrorReportHandler(String label) {
        super();
        this.label = label;
    }

    @Override
    public void onSuccess(int status, Header[] headers, byte[] responseBody) {
        AppUtils.logDebug("onSuccess state====" + status);

        AppUtils.logDebug("描述=json====" + label);
    }

    /**
     * Failures are ignored, so a report that fails never triggers a further report.
     */
    @Override
    public void onFailure(int state, Header[] headers, byte[] errorResponse,
                          Throwable error) {
    }
}
