/*
 * Base for the app's fragment activities. On creation it registers with MyApplication, gets
 * PrefsManager and looks up the shared top bar views by id; on destroy it dismisses its dialogs,
 * cancels this context's HTTP requests and unregisters. In between, subclasses call its helpers:
 * top bar setters, a single reused confirm dialog, a loading dialog, a countdown that disables a
 * button while a Timer ticks every second, a date picker, StateViewManager shortcuts and
 * LoadListView footers. The confirm dialog keeps its text, button visibility and listeners from
 * one call to the next. The views are looked up inside onCreate, so a subclass must call
 * setContentView before super.onCreate, or every top bar field stays null.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.application.MyApplication;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;

/**
 * @Description: 基类容器
 */
public class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private final static String TAG = "BaseActivity";

	/** 全局应用上下文 */
	public MyApplication app;
	/** 轻量级数据存储工具 */
	public PrefsManager helper;
	/** 最顶部的标题栏 */
	public TextView topBarTitle;
	public TextView topBarLeftText;
	public TextView topBarRightText;
	public LinearLayout topBarRightLayout;
	public LinearLayout topBarLeftLayout;
	/**
	 * Never assigned in this class; a subclass has to set it, and until then the onShow* methods
	 * do nothing.
	 */
	public StateViewManager stateView;
	
	//自定以右边布局
	private RelativeLayout rightContainer;
	private ImageView topBarRightImage;
	private ImageView topBarRightSecondImage;
	private RelativeLayout topBarRightImageParent;

	/**
	 * Created lazily by showLoading and dropped in releaseResources.
	 */
	public Dialog loadingDialog;
	public int pendingCode;
	public int pendingState;

	/**
	 * Time in ms of the back press that showed the exit toast. Starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPressTime = 0;
	public boolean doubleBackExit = false; // 是否需要按两次返回键退出程序

	// 通用dialog相关属性
	private Dialog confirmDialog;
	private TextView dialogTitle;
	private TextView dialogContent;
	private TextView confirmOk;
	private TextView confirmCancel;
	
	//倒计时
	Button codeButton;
	/**
	 * Non-null only while a countdown runs; stopCountdown relies on that to ignore repeated calls.
	 */
	private Timer myTimerCountdown2;
	// 验证码默认倒计时秒数
	private int totalCountdown = 60;
	/**
	 * Ticks left in the countdown, reset to totalCountdown on each stop so the next start begins
	 * from the full count.
	 */
	int countdown = totalCountdown;
	// 顶部导航栏右侧按钮颜色值集合
	private int[] topBarRightTextColors = { R.color.white_focus,
			R.color.white, R.color.Transparent };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
		// Paired with app.removeActivity in releaseResources.
		app.addActivity(this);
		helper = PrefsManager.getInstance(this);
		// Runs inside onCreate, so the layout must already be set; ids missing from it leave their
		// fields null, which is why most setters null-check.
		initViews();
	}

	public void initViews() {
		topBarTitle = (TextView) findViewById(R.id.topBar_title);
		topBarLeftText = (TextView) findViewById(R.id.topBar_left_text);
		topBarRightText = (TextView) findViewById(R.id.topBar_right_text);
		topBarRightLayout = (LinearLayout) findViewById(R.id.topBar_right_layout);
		topBarLeftLayout = (LinearLayout) findViewById(R.id.topBar_left_layout);
		
		
		if (topBarLeftLayout != null) {
			topBarLeftLayout.setOnClickListener(this);
		}
		// 自定义右侧布局
		topBarRightImage = (ImageView) findViewById(R.id.topBar_right_image);
		topBarRightImageParent =(RelativeLayout) findViewById(R.id.topBar_right_image_parent);
		topBarRightSecondImage = (ImageView) findViewById(R.id.topBar_right_two_image);
		rightContainer = (RelativeLayout) findViewById(R.id.topBar_right_view);
	}

	public void setTopBarTitle(String text) {
		if (topBarTitle != null) {
			topBarTitle.setText(text);
		}
	}

	public void setRightTextEnabled(boolean enable) {
		if (topBarRightText != null) {
			if (enable) {
				// Enabled uses index 1 of topBarRightTextColors and restores the click listener.
				// Disabled uses index 0 and drops both the listener and clickability, so the right
				// area ignores taps.
				topBarRightText.setTextColor(getResources().getColor(
						topBarRightTextColors[1]));
				topBarRightLayout.setOnClickListener(this);
				topBarRightLayout.setClickable(true);
			} else {
				topBarRightText.setTextColor(getResources().getColor(
						topBarRightTextColors[0]));
				topBarRightLayout.setOnClickListener(null);
				topBarRightLayout.setClickable(false);
			}
		}
	}

	public void hideTopBarLeftLayout() {
		topBarLeftLayout.setVisibility(View.GONE);
	}
	public void hideTopBarLeftText() {
		topBarLeftText.setVisibility(View.GONE);
	}
	

	/**
	 * A null or empty rightText hides the text, and rightImgId -1 hides the image container. The
	 * layout gets this activity as click listener each call; onClick has no case for its id, so a
	 * subclass must handle it.
	 */
	public void setRightText(String rightText, int rightImgId) {
		if (topBarRightLayout != null) {
			topBarRightLayout.setOnClickListener(this);
			if (!TextUtils.isEmpty(rightText)) {
				topBarRightText.setVisibility(View.VISIBLE);
				topBarRightText.setText(rightText);
				// Horizontal padding comes from common_padding_middle and is reapplied on each
				// call.
				int padding = (int) getResources().getDimension(
						R.dimen.common_padding_middle);
				topBarRightText.setPadding(padding, 0, padding, 0);
			} else {
				topBarRightText.setVisibility(View.GONE);
			}
			if (rightImgId != -1) {
				topBarRightImageParent.setVisibility(View.VISIBLE);
				
				topBarRightImage.setImageResource(rightImgId);
			} else {
				topBarRightImageParent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * An override that doesn't call super loses these three cases: both confirm buttons dismiss
	 * the dialog and the left top bar area finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_ok:
			dismissConfirm();

			break;
		case R.id.confirm_cancel:
			dismissConfirm();

			break;
		case R.id.topBar_left_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean handleSuper = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example with doubleBackExit true: a press at 10000 ms is 10000 ms past the initial
			// 0, so it toasts and records 10000; a press at 11500 is 1500 ms later and finishes. A
			// press at 13000 instead would toast again. With doubleBackExit false, every back
			// press finishes at once.
			if (doubleBackExit
					&& System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				AppUtils.log("onKeyDown finish();");
			}
			// super.onKeyDown is skipped for back, so only this method reacts to it.
			handleSuper = true;
		} else {
			handleSuper = super.onKeyDown(keyCode, event);
		}
		return handleSuper;
	};

	// 通用dialog相关方法
	public void ensureConfirmDialog() {
		// Builds the dialog only once, so every show method reuses the same views and whatever
		// state earlier calls left on them.
		if (confirmDialog == null) {
			createConfirmDialog();
		}
	}

	public void createConfirmDialog() {
		confirmDialog = DialogUtils.createDialog(this, R.layout.common_dialog,
				R.style.CustomDialog);
		confirmDialog.setCancelable(true);
		dialogTitle = (TextView) confirmDialog.findViewById(R.id.dialog_title);
		dialogContent = (TextView) confirmDialog
				.findViewById(R.id.confirm_content);
		confirmOk = (TextView) confirmDialog.findViewById(R.id.confirm_ok);
		confirmCancel = (TextView) confirmDialog
				.findViewById(R.id.confirm_cancel);
		// Both buttons start with this activity as listener, so taps reach onClick and dismiss the
		// dialog.
		confirmOk.setOnClickListener(this);
		confirmCancel.setOnClickListener(this);
	}

	public void showConfirm(String content, boolean isNeedCancel) {
		ensureConfirmDialog();
		dialogContent.setText(content);
		confirmOk.setText(getString(R.string.confirm_ok));
		// Nothing in this method makes the cancel button visible again; once hidden, it stays
		// hidden on the shared dialog until showConfirmWithCancel shows it.
		if (!isNeedCancel) {
			confirmCancel.setVisibility(View.GONE);
			confirmOk.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
		}
		DialogUtils.setDialogWidth(this, confirmDialog,
				R.dimen.confirm_dialog_width_margin);
		// The check stops show from running twice while the dialog is already up; the new text
		// still applies to it.
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}

	public void showConfirmWithListener(String content, String ok,
			String cancel, View.OnClickListener listener) {
		ensureConfirmDialog();
		dialogContent.setText(content);
		// Null or empty labels fall back to the confirm_ok and confirm_cancel strings.
		if (!TextUtils.isEmpty(ok)) {
			confirmOk.setText(ok);
		} else {
			confirmOk.setText(getString(R.string.confirm_ok));
		}
		if (!TextUtils.isEmpty(cancel)) {
			confirmCancel.setText(cancel);
		} else {
			confirmCancel.setText(getString(R.string.confirm_cancel));
		}
		DialogUtils.setDialogWidth(this, confirmDialog,
				R.dimen.confirm_dialog_width_margin);
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
		// Replaces this activity as listener on both buttons, so taps no longer reach onClick's
		// dismissConfirm, and the listener stays on the shared dialog for later calls.
		confirmOk.setOnClickListener(listener);
		confirmCancel.setOnClickListener(listener);
	}

	/**
	 * 不带标题的双按钮Dialog
	 * 
	 * @param content
	 * @param ok
	 * @param cancel
	 */
	public void showConfirmTwoButtons(String content, String ok, String cancel) {
		ensureConfirmDialog();
		// No method in this class shows the title or divider again, so later uses of the same
		// dialog stay without them.
		dialogTitle.setVisibility(View.GONE);
		confirmDialog.findViewById(R.id.confirm_line)
				.setVisibility(View.GONE);
		dialogContent.setText(content);
		confirmOk.setText(ok);
		confirmCancel.setText(cancel);
		// Sets a fixed height from confirm_dialog_height_small as well as the width.
		int dialogHeight = (int) getResources().getDimension(
				R.dimen.confirm_dialog_height_small);
		DialogUtils.setDialogSize(this, confirmDialog,
				R.dimen.confirm_dialog_width_margin, dialogHeight);
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}

	/**
	 * 显示单按钮Dialog
	 * 
	 * @param mes
	 * @param btnName
	 */
	public void showSingleConfirm(String mes, String btnName) {
		ensureConfirmDialog();
		dialogContent.setText(mes);
		confirmCancel.setVisibility(View.GONE);
		confirmOk.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
		confirmOk.setText(btnName);
		DialogUtils.setDialogWidth(this, confirmDialog,
				R.dimen.confirm_dialog_width_margin);
		confirmDialog.show();
	}

	public void showConfirmWithCancel(String content, String ok,
			String cancel) {
		ensureConfirmDialog();
		confirmCancel.setVisibility(View.VISIBLE);
		dialogContent.setText(content);
		// setTextSize(float) takes sp, and the size stays on the shared dialog for later calls.
		dialogContent.setTextSize(16);
		confirmOk.setText(ok);
		confirmCancel.setText(cancel);
		confirmDialog.setCancelable(true);
		DialogUtils.setDialogWidth(this, confirmDialog,
				R.dimen.confirm_dialog_width_margin);
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}

	public void dismissConfirm() {
		// Does nothing when the dialog was never built or is already hidden.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}

	/**
	 * 显示长Dialog类
	 * 
	 * @param context
	 * @param content
	 */
	public void showLongConfirm(Context context, String content) {
		ensureConfirmDialog();

		TextView tvText = (TextView) confirmDialog
				.findViewById(R.id.confirm_content_more);
		int textSize = (int) context.getResources().getDimension(
				R.dimen.common_text_size);
		int dialogHeight = (int) context.getResources().getDimension(
				R.dimen.confirm_dialog_height);

		// Integer division by 15 adds height only from 30 characters on. Example: 45 characters
		// give 45/15 = 3, so 3 × textSize is added; 29 characters give 1, so nothing is added.
		if (!TextUtils.isEmpty(content) && content.length() / 15 > 1) {
			dialogHeight += textSize * (content.length() / 15);
		}

		// The height goes into the dialog window's attributes and stays there for later shows of
		// the same dialog.
		WindowManager.LayoutParams layoutParams = confirmDialog.getWindow()
				.getAttributes();
		layoutParams.height = dialogHeight;
		confirmDialog.getWindow().setAttributes(layoutParams);
		tvText.setText(content);
		// Switches the text from confirm_content to confirm_content_more.
		dialogContent.setVisibility(View.GONE);
		tvText.setVisibility(View.VISIBLE);
		confirmOk.setText(context.getString(R.string.confirm_ok));
		confirmCancel.setVisibility(View.GONE);
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}

	// 开始预备倒计时程序

	public void startCountdown(Button btn) {
		// The button is kept so that stopCountdown can restore its text, colour and enabled state.
		codeButton = btn;
		codeButton.setTextColor(getResources().getColor(R.color.grey_text));
		codeButton.setEnabled(false);
		myTimerCountdown2 = new Timer();
		// First tick after 10 ms, then every 1000 ms on the Timer's own thread; CountdownTask2
		// receives this activity.
		myTimerCountdown2.schedule(new CountdownTask2(this), 10, 1000);
	}

	// 停止倒计时
	public void stopCountdown() {
		if (myTimerCountdown2 != null) {
			// cancel stops future ticks and purge clears them from the queue; nulling the field
			// makes a later stop do nothing.
			myTimerCountdown2.cancel();
			myTimerCountdown2.purge();
			myTimerCountdown2 = null;
			countdown = totalCountdown;
			codeButton.setText(getString(R.string.register_code));
			codeButton.setTextColor(getResources().getColor(R.color.red));
			codeButton.setEnabled(true);
		}
	}

	/**
	 * 隐藏输入法键盘
	 * 
	 * @param v
	 */
	public void closeInputMethod(View v) {
		// Uses the application's InputMethodManager with v's window token.
		InputMethodManager inputMethodManager = (InputMethodManager) MyApplication
				.getInstance().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * listview item 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 展示日期选择对话框
	 * 
	 * @param parent
	 *            父视图
	 * @param title
	 *            标题
	 * @param defaultDate
	 *            初始化日期
	 */
	public void showDatePickerDialog(View parent, String title,
			String defaultDate, final TextCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// parent must contain a DatePicker with id date_picker, and it becomes the dialog's whole
		// content.
		DatePicker datePicker = (DatePicker) parent
				.findViewById(R.id.date_picker);
		builder.setView(parent);
		// The picker returned by initDatePicker is the one passed to the confirm listener,
		// together with callback.
		datePicker = AppUtils.initDatePicker(datePicker, defaultDate);
		builder.setTitle(title);
		builder.setPositiveButton("确  定", new DatePickerConfirmListener(this,
				datePicker, callback)).setNegativeButton("返回",
				new CancelClickListener(this));
		builder.create().show();
	}

	/**
	 * Handed by showDatePickerDialog to the positive button's listener.
	 */
	public interface TextCallback {
		public void onText(String text);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Returning false reports the long click as not consumed.
		return false;
	}

	public void onShowEmpty() {
		if (stateView != null) {
			stateView.showEmpty();
		}
	}
	
	/**
	 * 设置空数据显示图片和文字内容
	 * 
	 * @param resOfMsg
	 *            文字资源
	 * @param msgId
	 *            图标资源
	 */
	public void onShowEmpty(String resOfMsg, int msgId) {
		if (stateView != null) {
			// An empty message or an id of -1 keeps what the state view already had.
			if (!TextUtils.isEmpty(resOfMsg)) {
				stateView.setEmptyMessage(resOfMsg);
			}
			if (msgId != -1) {
				stateView.setEmptyImageRes(msgId);
			}
			stateView.showEmpty();
		}
	}

	public void onShowLoading() {
		if (stateView != null) {
			stateView.showLoading();
		}
	}

	public void onShowError() {
		if (stateView != null) {
			stateView.showError();
		}
	}
	
	/**
	 * 设置错误显示图片和文字内容
	 * 
	 * @param resOfMsg
	 *            文字资源
	 * @param msgId
	 *            图标资源
	 */
	public void onShowError(String resOfMsg, int msgId) {
		if (stateView != null) {
			if (!TextUtils.isEmpty(resOfMsg)) {
				stateView.setErrorMessage(resOfMsg);
			}
			if (msgId != -1) {
				stateView.setEmptyImageRes(msgId);
			}
			stateView.showError();
		}
	}

	/**
	 * 每页10条时根据返回数量更新列表底部加载状态
	 * 
	 * @param items
	 * @param lv
	 */
	public void updateListFooter10(
			Vector<HashMap<String, Object>> items, LoadListView lv) {
		// Exactly 10 items means another page may follow, so only the loading footer is hidden.
		// Example: 7 items, an empty list or null all mark loading as complete.
		if (items != null && items.size() > 0) {
			if (items.size() != 10) {
				lv.setLoadComplete();
			} else {
				lv.hideLoading();
			}
		} else {
			lv.setLoadComplete();
		}
	}

	public void updateListFooter25(
			Vector<HashMap<String, Object>> items, LoadListView lv) {
		if (items != null && items.size() > 0) {
			// Same rule for pages of 25: only a full page of 25 keeps loading open.
			if (items.size() != 25) {
				lv.setLoadComplete();
			} else {
				lv.hideLoading();
			}
		} else {
			lv.setLoadComplete();
		}
	}

	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createCancelableDialog(this);
		}
		// Exceptions from show are printed and swallowed instead of reaching the caller.
		try {
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with app.clearLoggingOut in onPause, so the two calls alternate over the
		// activity's life.
		app.markLoggingOut();
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.clearLoggingOut();
	}

	@Override
	protected void onDestroy() {
		// Dialogs are dismissed here, before super.onDestroy, while the activity's window still
		// exists.
		releaseResources();
		super.onDestroy();
	}

	public void releaseResources() {
		// Dismisses first, then drops the references, so a later show call builds fresh dialogs.
		hideLoading();
		dismissConfirm();
		if (confirmDialog != null) {
			confirmDialog = null;
		}
		if (loadingDialog != null) {
			loadingDialog = null;
		}
		AsyncHttpClient client = RequestHelper.getClient();
		if (client != null) {
			try {
				// loopj cancels every request tied to this context, with running ones allowed to
				// be interrupted; failures are only printed.
				client.cancelRequests(this, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppUtils.log("onDestroy client != null");
		}
		// Unregisters from MyApplication, matching addActivity in onCreate.
		app.removeActivity(this);
	}

}
