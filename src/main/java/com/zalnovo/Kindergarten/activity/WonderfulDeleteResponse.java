/*
 * Callback shared by item deletion, comment deletion and comment posting; the request URL given at
 * construction picks the branch on success. Deleting an item removes it at selectedPosition and
 * calls loadList(true) when none remain. Deleting a comment removes the selected comment and
 * refreshes. Posting only shows a toast. onFinish hides loading.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;

class WonderfulDeleteResponse extends ResultCallback {

	final BabyWonderfulActivity activity;
	final String requestUrl;

	WonderfulDeleteResponse(BabyWonderfulActivity activity, String requestUrl) {
		super();
		this.activity = activity;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response,
			String msg, int code) {
		super.onResultSuccess(headers, response, msg, code);
		if (requestUrl
				.equals(UrlConstants.deleteWonderful)) {
			// Depends on selectedPosition still naming the item WonderfulActionHandler stored;
			// removal shifts every later item down one index.
			activity.wonderfulList.remove(activity.selectedPosition);
			activity.adapter.setItems(activity.wonderfulList);
			AppUtils.showToast(activity.context,
					activity.getString(R.string.wonderful_del_sucess));
			// When the last item goes, size 1 becoming 0, loadList(true) is called.
			if (activity.wonderfulList != null
					&& activity.wonderfulList.size() == 0) {
				activity.loadList(true);
			}
		} else if (requestUrl
				.equals(UrlConstants.deleteWonderfulComment)) {
			AppUtils.showToast(activity.context,
					activity.getString(R.string.wonderful_comment_del_sucess));
			@SuppressWarnings("unchecked")
			Vector<HashMap<String, String>> comment = (Vector<HashMap<String, String>>) ((HashMap<String, Object>) activity.wonderfulList
					.get(activity.selectedPosition)).get("comment");
			// The index comes from the adapter's current selection, so it must still match the
			// comment chosen when the dialog was shown.
			comment.remove(activity.adapter.getSelectedCommentPos());
			activity.refreshAfterComment();

		} else if (requestUrl
				.equals(UrlConstants.setWonderfulComment)) {
			AppUtils.showToast(activity.context,
					activity.getString(R.string.wonderful_comment_sucess));
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}

}
