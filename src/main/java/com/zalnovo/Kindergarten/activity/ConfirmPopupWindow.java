/*
 * PopupWindow subclass that holds and drives a separate Dialog built from common_dialog; none of
 * its methods show the PopupWindow itself. init must run before the other dialog methods, since it
 * stores the activity and finds the views. showConfirm uses the single content line with a cancel
 * button, while showMoreContent uses the second content view, a height grown with the text, and
 * only the ok button. The StateViewManager calls and paging helper match those of
 * ConfirmDialogFragment.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;

import java.util.HashMap;
import java.util.Vector;

/**
 * 对话框基类
 */
public class ConfirmPopupWindow extends PopupWindow implements View.OnClickListener {
	private TextView titleView;
	private TextView contentView, okButton, cancelButton;
	private Dialog dialog;
	private Activity activity;
	public StateViewManager statusView;

	/**
	 * Only passes the context to PopupWindow; the dialog does not exist until init.
	 */
	public ConfirmPopupWindow(Context context) {
		super(context);
	}

	/**
	 * 初始化确认对话框
	 */
	public void init(Activity activity) {
		// Each call builds a new dialog and replaces the stored one and its views.
		this.activity = activity;
		dialog = DialogUtils.createDialog(activity, R.layout.common_dialog, R.style.CustomDialog);
		dialog.setCancelable(true);
		titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		contentView = (TextView) dialog.findViewById(R.id.confirm_content);
		okButton = (TextView) dialog.findViewById(R.id.confirm_ok);
		cancelButton = (TextView) dialog.findViewById(R.id.confirm_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}


	/**
	 * 显示确认对话框
	 * 
	 * @param content
	 *            内容
	 */
	public void showConfirm(String content) {
		// Needs init first, since contentView is null before it.
		contentView.setText(content);
		contentView.setVisibility(View.VISIBLE);
		// Hides the multi-line view that showMoreContent may have left visible on the reused
		// dialog.
		dialog.findViewById(R.id.confirm_content_more).setVisibility(View.GONE);
		cancelButton.setVisibility(View.VISIBLE);
		DialogUtils.setDialogWidth(activity, dialog, R.dimen.confirm_dialog_width_margin);
		dialog.show();
	}

	/**
	 * 隐藏确认对话框
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	
	/**
	 * Grows the dialog by one text-size line for every 15 characters once the text needs more than
	 * one such row, then shows it with only the ok button.
	 */
	public void showMoreContent(Context context, String containString){
		TextView contentView_more = (TextView) dialog.findViewById(R.id.confirm_content_more);
		// The text size dimension is used as the height of one line.
		int lineHeight = (int) context.getResources().getDimension(R.dimen.common_text_size);
		int dialogHeight = (int) context.getResources().getDimension(R.dimen.confirm_dialog_height);
		int dialogLastHeight = dialogHeight;
		if(!TextUtils.isEmpty(containString)){//每行按15个字计，超过一行时增加相应高度
			// Example: 40 characters give rowNum 2, so the height is confirm_dialog_height + 2 *
			// common_text_size. 20 characters give rowNum 1 and keep the base height.
			int rowNum = containString.length()/15;
			if(rowNum>1){
				dialogLastHeight = dialogHeight+lineHeight*rowNum;
			}
		}
		// The height is set on the window attributes, so it stays for later shows of this dialog,
		// since showConfirm does not reset it.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = dialogLastHeight;
		dialog.getWindow().setAttributes(params);
		
		contentView_more.setText(containString);
		// The single-line view and the cancel button are hidden here; showConfirm shows them
		// again.
		contentView.setVisibility(View.GONE);
		contentView_more.setVisibility(View.VISIBLE);
		
		okButton.setText(context.getString(R.string.confirm_ok));
		cancelButton.setVisibility(View.GONE);
		dialog.show();
	}

	public void onShowEmpty() {
		if (statusView != null)
			statusView.showEmpty();
	}

	/**
	 * An empty message or resId -1 keeps the current text or image; the empty view is still shown
	 * whenever statusView is set.
	 */
	public void onShowEmpty(String message, int resId) {
		if (statusView != null) {
			if (!TextUtils.isEmpty(message))
				statusView.setEmptyMessage(message);
			if (resId != -1)
				statusView.setEmptyImageRes(resId);
			statusView.showEmpty();
		}
	}

	/**
	 * Logs which branch ran, showing whether statusView was attached.
	 */
	public void onShowLoading() {
		if (statusView != null) {
			statusView.showLoading();
			AppUtils.logDebug("onShowLoading==");
		} else {
			AppUtils.logDebug("onShowLoading==11");
		}
	}

	public void onShowError() {
		if (statusView != null)
			statusView.showError();
	}

	public void onShowError(String message, int resId) {
		if (statusView != null) {
			if (!TextUtils.isEmpty(message))
				statusView.setErrorMessage(message);
			if (resId != -1)
				statusView.setEmptyImageRes(resId);
			statusView.showError();
		}
	}

	/**
	 * A page of exactly 10 records hides the footer so more can load; fewer, or none, marks the
	 * list complete.
	 */
	public void updateLoadState(Vector<HashMap<String, Object>> records, LoadListView mList) {
		if (records != null && records.size() > 0) {
			if (records.size() != 10) {
				mList.setLoadComplete();
			} else {
				mList.hideLoading();
			}
		} else {
			mList.setLoadComplete();
		}
	}

	/**
	 * Both buttons only dismiss the dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_ok:
				dismissDialog();
				break;
			case R.id.confirm_cancel:
				dismissDialog();
				break;
		}

	}
}
