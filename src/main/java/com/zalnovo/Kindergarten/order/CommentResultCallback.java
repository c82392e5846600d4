/*
 * Receives the result of the comment post. On success it schedules message 1 so the dialog hides
 * its keyboard and dismisses 200 ms later, shows the server message, and passes the response
 * extras to the dialog's CommentCallback when one is set. On failure it keeps only the base
 * handling.
 */
package com.zalnovo.Kindergarten.order;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.HashMap;

import org.apache.http.Header;

class CommentResultCallback extends ResultCallback {
	final CommentDialog dialog;

	CommentResultCallback(CommentDialog commentDialog) {
		dialog = commentDialog;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response,
			String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		dialog.handler.sendEmptyMessageDelayed(1, 200);
		AppUtils.showMessage(dialog.context, message);
		@SuppressWarnings({ "unchecked", "deprecation" })
		HashMap<String, Object> map = (HashMap<String, Object>) response
				.getExtras();
		if (dialog.callback != null) {
			dialog.callback.onCommentSent(map);
		}

	}

	@Override
	public void onResultFail(String message, int code) {
		super.onResultFail(message, code);
	}
}
