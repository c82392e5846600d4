/*
 * Base fragment that gives subclasses a reusable confirm dialog, a cancelable loading dialog,
 * calls passed through to an optional StateViewManager, and a paging helper for LoadListView.
 * ensureDialog builds the confirm dialog from common_dialog on first show and keeps it, and both
 * of its buttons only dismiss it. The dialogs are created with the activity taken in onCreate, so
 * those methods need onCreate to have run. Each onShow method does nothing while statusView is
 * null.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;

import java.util.HashMap;
import java.util.Vector;

/**
 * 对话框基类
 */
public class ConfirmDialogFragment extends Fragment
		implements View.OnClickListener, AdapterView.OnItemLongClickListener {
	private TextView titleView;
	private TextView contentView, okButton, cancelButton;
	private Dialog dialog, loadingDialog;
	/**
	 * The ok button's own background, read before anything changes it, so both show methods can
	 * restore it after the single-button style.
	 */
	private Drawable okBackground;
	private Activity activity;
	/**
	 * Public, so a subclass or caller attaches it from outside.
	 */
	public StateViewManager statusView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initDialog and showLoading create their dialogs with this activity, so they need
		// onCreate to have run first.
		activity = getActivity();
	}

	/**
	 * 初始化确认对话框
	 */
	public void initDialog() {
		// Reached once per fragment through ensureDialog; a direct second call replaces the stored
		// dialog and its views.
		dialog = DialogUtils.createDialog(activity, R.layout.common_dialog, R.style.CustomDialog);
		dialog.setCancelable(true);
		titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		contentView = (TextView) dialog.findViewById(R.id.confirm_content);
		okButton = (TextView) dialog.findViewById(R.id.confirm_ok);
		cancelButton = (TextView) dialog.findViewById(R.id.confirm_cancel);
		okBackground = okButton.getBackground();
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * 确保对话框已初始化
	 */
	public void ensureDialog() {
		// The dialog is built once and reused, so text set by earlier calls carries over to later
		// shows.
		if (dialog == null) {
			initDialog();
		}
	}

	/**
	 * 显示确认对话框
	 * 
	 * @param content 内容
	 */
	public void showConfirm(String content) {
		ensureDialog();
		contentView.setText(content);
		// Undoes the single-button look that showConfirmWithOk may have left on the reused dialog.
		cancelButton.setVisibility(View.VISIBLE);
		okButton.setBackgroundDrawable(okBackground);
		DialogUtils.setDialogWidth(activity, dialog, R.dimen.confirm_dialog_width_margin);
		// On a dialog that is already visible, only the text and width are updated.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 隐藏确认对话框
	 */
	public void dismissDialog() {
		// Does nothing when the dialog was never built or is already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 显示带确定按钮的对话框
	 * 
	 * @param content 内容
	 * @param noCancel 是否显示取消按钮
	 */
	public void showConfirmWithOk(String content, boolean noCancel) {
		ensureDialog();
		contentView.setText(content);
		okButton.setText(getString(R.string.confirm_ok));
		// The cancel button is hidden when noCancel is false, and shown again otherwise.
		if (!noCancel) {
			cancelButton.setVisibility(View.GONE);
			okButton.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
			okButton.setBackgroundDrawable(okBackground);
		}
		DialogUtils.setDialogWidth(getActivity(), dialog, R.dimen.confirm_dialog_width_margin);
		if (!dialog.isShowing()) {
			dialog.show();
		}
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


	public void onShowLoading() {
		if (statusView != null)
			statusView.showLoading();
	}

	public void onShowError() {
		if (statusView != null)
			statusView.showError();
	}

	/**
	 * Follows the same rules as onShowEmpty(String, int); resId is applied through
	 * setEmptyImageRes.
	 */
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
	 * Decides paging from a page size of 10. A page of exactly 10 records hides the footer so more
	 * can load, while fewer (e.g. 7) or none marks the list complete. Callers must request 10 per
	 * page for this to hold.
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
	 * The loading dialog is created on first use and reused after that. Exceptions from showing it
	 * are printed and do not reach the caller.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createCancelableDialog(activity);
		}
		try {
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when the loading dialog was never shown, and any exception from dismiss is
	 * printed only.
	 */
	public void dismissLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both buttons only dismiss the dialog; a subclass overrides this to act on confirm_ok.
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

	/**
	 * Returns false, so long clicks are reported as not consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
}
