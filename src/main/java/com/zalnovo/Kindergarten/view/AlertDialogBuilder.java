/*
 * Each builder owns one Dialog, built in the private constructor, and create is the only way to
 * get one. Setters change the dialog's views or the stored listeners and return the builder, so
 * they can be chained in any order before show. The button handlers read the listener fields only
 * when tapped, so a listener set after show still takes effect. show sets the window width after
 * dialog.show().
 */
package com.zalnovo.Kindergarten.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;

/**
 * 确认对话框（common_dialog布局）：标题、内容、确定和取消两个按钮，setter可链式调用。
 * Either button closes the dialog before its listener runs. Without a title the title row is
 * hidden; the buttons read 确定/取消 until set.
 */
public class AlertDialogBuilder {
	private final Context context;
	private final Dialog dialog;
	private final TextView titleView;
	private final View titleLine;
	private final TextView messageView;
	private final TextView confirmView;
	private final TextView cancelView;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	private AlertDialogBuilder(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.common_dialog);
		// The back key closes the dialog by default; setCancelable changes that.
		dialog.setCancelable(true);
		titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		titleLine = dialog.findViewById(R.id.confirm_line);
		messageView = (TextView) dialog.findViewById(R.id.confirm_content);
		confirmView = (TextView) dialog.findViewById(R.id.confirm_ok);
		cancelView = (TextView) dialog.findViewById(R.id.confirm_cancel);

		// The title row starts hidden, and only a non-empty setTitle shows it.
		titleView.setVisibility(View.GONE);
		titleLine.setVisibility(View.GONE);
		confirmView.setText(R.string.confirm_ok);
		cancelView.setText(R.string.confirm_cancel);
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before calling the listener, so the listener runs with the dialog
				// already closed; with no listener a tap just closes it.
				dialog.dismiss();
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		});
	}

	public static AlertDialogBuilder create(Context context) {
		return new AlertDialogBuilder(context);
	}

	/**
	 * An empty title hides the title row.
	 */
	public AlertDialogBuilder setTitle(String title) {
		titleView.setText(title);
		// The title and its divider line share one visibility, e.g. a null or "" title hides both.
		int visibility = TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE;
		titleView.setVisibility(visibility);
		titleLine.setVisibility(visibility);
		return this;
	}

	public AlertDialogBuilder setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	/**
	 * Resolves the string with the context the builder was created with.
	 */
	public AlertDialogBuilder setMessage(int resId) {
		return setMessage(context.getString(resId));
	}

	/**
	 * 确定按钮文字
	 */
	public AlertDialogBuilder setConfirmText(String text) {
		confirmView.setText(text);
		return this;
	}

	public AlertDialogBuilder setConfirmText(int resId) {
		return setConfirmText(context.getString(resId));
	}

	/**
	 * 取消按钮文字
	 */
	public AlertDialogBuilder setCancelText(String text) {
		cancelView.setText(text);
		return this;
	}

	public AlertDialogBuilder setCancelText(int resId) {
		return setCancelText(context.getString(resId));
	}

	/**
	 * 点击确定时回调
	 */
	public AlertDialogBuilder setOnConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
		return this;
	}

	/**
	 * 点击取消时回调
	 */
	public AlertDialogBuilder setCancelListener(View.OnClickListener listener) {
		this.cancelListener = listener;
		return this;
	}

	/**
	 * 是否显示取消按钮（默认显示）
	 */
	public AlertDialogBuilder showCancel(boolean show) {
		// GONE takes the cancel button out of the layout, leaving only confirm.
		cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * false: the back key does not close the dialog
	 */
	public AlertDialogBuilder setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	/**
	 * true: a touch outside the dialog closes it
	 */
	public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * e.g. to show it from a service as a system window
	 */
	public Window getWindow() {
		return dialog.getWindow();
	}

	/**
	 * Shows the dialog as wide as the screen less confirm_dialog_width_margin on each side.
	 */
	public void show() {
		dialog.show();
		Window window = dialog.getWindow();
		if (window != null) {
			// getDimension returns pixels, truncated here to int. For example, a 1080 px screen
			// with a 40 px margin gives a 1000 px wide dialog.
			int margin = (int) context.getResources().getDimension(R.dimen.confirm_dialog_width_margin);
			int width = context.getResources().getDisplayMetrics().widthPixels - 2 * margin;
			window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}
}
