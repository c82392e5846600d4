/*
 * Creates and sizes dialogs: layout dialogs, spinner loading dialogs and a reward prompt that
 * closes itself. Every width helper computes the screen width minus twice a dimension resource, so
 * callers pass a margin rather than a width. showPromptDialog chains the other helpers: it builds
 * the dialog, fills the text and background by type, sizes it, shows it and schedules its own
 * dismissal.
 */
package com.zalnovo.Kindergarten.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;

/**
 * 对话框工具
 */
public class DialogUtils {

	/** 提示框自动关闭的时间 */
	private static final long PROMPT_DURATION = 3000;

	/** 指定布局和样式的对话框（未显示） */
	public static Dialog createDialog(Context context, int layoutRes, int styleRes) {
		Dialog dialog = new Dialog(context, styleRes);
		dialog.setContentView(layoutRes);
		return dialog;
	}

	/** 宽度为屏幕宽度减去两侧的边距 marginRes，高度随内容 */
	public static void setDialogWidth(Context context, Dialog dialog, int marginRes) {
		// WRAP_CONTENT is negative, so setDialogSize maps it back to WRAP_CONTENT for the height.
		setDialogSize(context, dialog, marginRes, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/** 只设宽度（屏幕宽度减去两侧的边距 marginRes），高度不变 */
	public static void setDialogWidthOnly(Context context, Dialog dialog, int marginRes) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = getDialogWidth(context, marginRes);
		// Writing the params back with setAttributes is what applies the new width to the window.
		window.setAttributes(params);
	}

	/** 宽度为屏幕宽度减去两侧的边距 marginRes；height 为像素，小于等于0时随内容 */
	public static void setDialogSize(Context context, Dialog dialog, int marginRes, int height) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = getDialogWidth(context, marginRes);
		params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	private static int getDialogWidth(Context context, int marginRes) {
		int margin = (int) context.getResources().getDimension(marginRes);
		// getDimension returns pixels; for example, a 1080 px screen and a 40 px margin give a
		// width of 1000 px.
		return AppUtils.getScreenWidth(context) - margin * 2;
	}

	/** 加载中对话框，返回键或点外面都可取消 */
	public static Dialog createCancelableDialog(Context context) {
		ProgressDialog dialog = buildLoading(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/** 加载中对话框，只有返回键可取消 */
	public static Dialog createLoadingDialog(Context context) {
		ProgressDialog dialog = buildLoading(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	private static ProgressDialog buildLoading(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		// Both loading variants share this spinner and the R.string.loading_message text; they
		// differ only in whether a touch outside cancels.
		dialog.setMessage(context.getString(R.string.loading_message));
		return dialog;
	}

	/**
	 * 奖励提示框：0 登录奖励，1 宝宝每日提示，2 收到赠送的小红花。
	 * message 为空时显示该类型的默认文字；点一下或3秒后关闭。
	 */
	public static void showPromptDialog(int type, Activity activity, String message) {
		// A missing or finishing activity has no window to attach a dialog to, so nothing is
		// shown.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		int background;
		String text = message;
		switch (type) {
		case 0:
			background = R.drawable.prompt_flower_bg;
			if (TextUtils.isEmpty(text)) {
				text = "恭喜您获得登录奖励";
			}
			break;
		case 2:
			background = R.drawable.prompt_present_bg;
			if (TextUtils.isEmpty(text)) {
				text = "您收到了赠送的小红花";
			}
			break;
		// Type 1 and any unknown type use the online background and keep message as given, with no
		// default text.
		default:
			background = R.drawable.prompt_online_bg;
			break;
		}
		final Dialog dialog = createDialog(activity, R.layout.flower_online_dialog, R.style.CustomDialog);
		dialog.setCanceledOnTouchOutside(true);
		TextView textView = (TextView) dialog.findViewById(R.id.dialog_tv);
		textView.setText(text);
		View imageView = dialog.findViewById(R.id.dialog_image);
		imageView.setBackgroundResource(background);
		View.OnClickListener dismissListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss(dialog);
			}
		};
		textView.setOnClickListener(dismissListener);
		imageView.setOnClickListener(dismissListener);
		setDialogWidth(activity, dialog, R.dimen.confirm_dialog_width_margin);
		dialog.show();
		// Posted to the main looper, so the dismissal runs on the UI thread after 3000 ms even if
		// a tap has already closed the dialog.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss(dialog);
			}
		}, PROMPT_DURATION);
	}

	/**
	 * Shared by the tap listeners and the timer. The isShowing check makes a second call harmless,
	 * and the catch covers a window whose activity is already gone.
	 */
	private static void dismiss(Dialog dialog) {
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			// 页面已关闭
			e.printStackTrace();
		}
	}
}
