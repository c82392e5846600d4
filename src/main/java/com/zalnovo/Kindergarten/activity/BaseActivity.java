/*
 * Base activity for the app's screens that bundles shared screen plumbing: top-bar binding, one
 * reusable confirmation dialog, a loading dialog, a countdown that locks a button, empty/error
 * state switching and list paging end detection. onCreate registers the activity with the
 * application (when isAdd is set), fetches preferences, binds the top bar and prepares image
 * options. The dialog fields are shared state: every show variant goes through setDialog, which
 * builds or rebuilds the one dialog, and changes made by one variant can persist into the next.
 * onDestroy calls recycle, which dismisses dialogs, stops the timer, cancels HTTP requests made
 * with this activity and unregisters it.
 */
package com.zalnovo.Kindergarten.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.application.MyApplication;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;

/**
 * Implements the click, item-click and long-click interfaces so views can register the activity
 * itself as listener. The item handlers here do nothing and the long-click handler returns false,
 * leaving the event unconsumed.
 */
public class BaseActivity extends Activity implements OnClickListener, OnItemClickListener, OnItemLongClickListener {
	private static final String TAG = "BaseActivity";
	protected UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	public LinearLayout topBar_left_layout;
	public TextView topBar_right_text;
	public TextView topBar_title;
	public TextView topBar_left_text;
	public LinearLayout topBar_right_layout;
	public DisplayImageOptions options;
	private RelativeLayout topBar_right_view;
	private ImageView topBar_right_image;
	private ImageView topBar_right_two_image;
	private RelativeLayout topBar_right_image_parent;
	public MyApplication application;
	private Dialog commonDialog;
	private TextView dialog_title;
	private TextView confirm_content;
	private TextView confirm_ok;
	private TextView confirm_cancel;
	/**
	 * Time of the last "press again to exit" toast. It starts at 0, so with isBack set the first
	 * back press always shows the toast.
	 */
	private long mExitTime = 0;
	private Timer timer;
	public boolean isBack = false;
	/**
	 * Countdown length; recLen starts at this value and setButtonable resets it back to 60.
	 */
	private int time = 60;
	int recLen = time;
	public int version;
	public Dialog loadingDialog;
	public PrefsManager preferences;
	public StateViewManager mEmptyLayout;// 提示状态实体类
	public EmptyViewHelper emptyViewHelper;
	public ImageLoaderHelper imageLoader;
	private int[] colors = new int[] { R.color.white_focus, R.color.white, R.color.Transparent };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		// isAdd is read here, so it must already have its final value when this runs.
		if (isAdd)
			application.addActivity(BaseActivity.this);
		preferences = PrefsManager.getInstance(this.getApplicationContext());
		initData();
		options = ImageLoaderHelper.getInstance(this).getOptions(R.drawable.wonderful_default_icon);
	}

	/**
	 * Read in onCreate, onResume, onPause and recycle. Changing it after onCreate can make
	 * removeActivity in recycle disagree with the earlier addActivity.
	 */
	public boolean isAdd = true;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only the translucent-status bit, leaving the other window flags as they
		// are.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public void initData() {
		// Runs inside onCreate; if no layout has been set by then, every lookup returns null. This
		// is why setTitle, setRightClickable and setRightView check for null first.
		topBar_title = (TextView) findViewById(R.id.topBar_title);
		topBar_left_text = (TextView) findViewById(R.id.topBar_left_text);
		topBar_right_text = (TextView) findViewById(R.id.topBar_right_text);
		topBar_right_layout = (LinearLayout) findViewById(R.id.topBar_right_layout);
		topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);
		if (topBar_left_layout != null) {
			topBar_left_layout.setOnClickListener(this);
		}
		topBar_right_image = (ImageView) findViewById(R.id.topBar_right_image);
		topBar_right_image_parent = (RelativeLayout) findViewById(R.id.topBar_right_image_parent);
		topBar_right_two_image = (ImageView) findViewById(R.id.topBar_right_two_image);
		topBar_right_view = (RelativeLayout) findViewById(R.id.topBar_right_view);
	}

	public void setTitle(String str) {
		if (topBar_title != null)
			topBar_title.setText(str);
	}

	public void setTitleText(String str) {
		setTitle(str);
	}

	public void setRightClickable(boolean b) {

		if (topBar_right_text != null) {
			if (b) {
				// colors[1] marks the enabled state and colors[0] the disabled state. Disabling
				// also removes the listener, so taps on the right area reach no handler.
				topBar_right_text.setTextColor(getResources().getColor(colors[1]));
				topBar_right_layout.setOnClickListener(this);
				topBar_right_layout.setClickable(true);
			} else {
				topBar_right_text.setTextColor(getResources().getColor(colors[0]));
				topBar_right_layout.setOnClickListener(null);
				topBar_right_layout.setClickable(false);
			}
		}
	}

	public void setNotShowLeft() {
		// Requires initData to have found the view; there is no null check here or in
		// setNotLeftText.
		topBar_left_layout.setVisibility(View.GONE);
	}

	public void setNotLeftText() {
		topBar_left_text.setVisibility(View.GONE);
	}

	public void setRightView(String text, int imageId) {
		if (topBar_right_layout != null) {
			topBar_right_layout.setOnClickListener(this);
			// An empty or null text hides the right label instead of showing blank padding.
			if (!TextUtils.isEmpty(text)) {
				topBar_right_text.setVisibility(View.VISIBLE);
				topBar_right_text.setText(text);
				int padding = (int) getResources().getDimension(R.dimen.common_padding_middle);
				topBar_right_text.setPadding(padding, 0, padding, 0);
			} else {
				topBar_right_text.setVisibility(View.GONE);
			}
			// -1 is the "no image" marker; here it also hides the image container.
			if (imageId != -1) {
				topBar_right_image_parent.setVisibility(View.VISIBLE);
				topBar_right_image.setImageResource(imageId);
			} else {
				topBar_right_image_parent.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * @param imageId
	 *            第一张图的图片资源id，传-1则不设置
	 * @param imageId2
	 *            第二张图的图片资源id，传-1则不设置
	 */
	public void setRightImage(int imageId, int imageId2) {
		// Unlike setRightView, a -1 here leaves the existing image and visibility untouched rather
		// than hiding it.
		if (imageId != -1) {
			topBar_right_image_parent.setVisibility(View.VISIBLE);
			topBar_right_image.setImageResource(imageId);
			topBar_right_layout.setOnClickListener(this);
		}
		if (imageId2 != -1) {
			topBar_right_view.setVisibility(View.VISIBLE);
			topBar_right_two_image.setImageResource(imageId2);
			topBar_right_view.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both dialog buttons only dismiss by default. The top-bar back area finishes the
		// activity, and any other id is ignored here.
		case R.id.confirm_ok:
			dismissDialog();
			break;
		case R.id.confirm_cancel:
			dismissDialog();
			break;
		case R.id.topBar_left_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With isBack set, the first press shows a toast and stamps the time, and a second
			// press within 2000 ms finishes. Example: press at 10000 ms toasts; press at 11500 ms
			// gives a gap of 1500, so the activity finishes. With isBack false, every press
			// finishes at once.
			if (isBack && (System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				AppUtils.logDebug("onKeyDown finish();");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setDialog() {
		// One dialog is created lazily and reused by every show variant. recycle drops it, and
		// showContent hides its message, so the next call builds a new one.
		if (commonDialog == null) {
			initDialog();
		} else if (confirm_content.getVisibility() == View.GONE) {
			dismissDialog();
			initDialog();
		}
	}

	public void initDialog() {
		// Wires both buttons to this activity's onClick, so a fresh dialog dismisses itself on
		// either button.
		commonDialog = DialogUtils.createDialog(this, R.layout.common_dialog, R.style.CustomDialog);
		commonDialog.setCancelable(true);
		dialog_title = (TextView) commonDialog.findViewById(R.id.dialog_title);
		confirm_content = (TextView) commonDialog.findViewById(R.id.confirm_content);
		confirm_ok = (TextView) commonDialog.findViewById(R.id.confirm_ok);
		confirm_cancel = (TextView) commonDialog.findViewById(R.id.confirm_cancel);
		confirm_ok.setOnClickListener(this);
		confirm_cancel.setOnClickListener(this);
	}

	public void showDialog(String confirmContent, boolean outSideCancel) {
		setDialog();
		confirm_content.setText(confirmContent);
		confirm_ok.setText(getString(R.string.confirm_ok));
		if (!outSideCancel) {
			// The cancel button and bottom background set here stay on the shared dialog for later
			// calls. Only showDialogText, or a rebuilt dialog, makes the cancel button visible again.
			confirm_cancel.setVisibility(View.GONE);
			confirm_ok.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
		}
		DialogUtils.setDialogWidth(BaseActivity.this, commonDialog, R.dimen.confirm_dialog_width_margin);
		if (!commonDialog.isShowing())
			commonDialog.show();
	}

	public void showDialog(String confirmContent, String okBtnText, String cancelBtnText, OnClickListener listener) {
		setDialog();
		confirm_content.setText(confirmContent);

		if (!TextUtils.isEmpty(okBtnText)) {
			confirm_ok.setText(okBtnText);
		} else {
			confirm_ok.setText(getString(R.string.confirm_ok));
		}
		if (!TextUtils.isEmpty(cancelBtnText)) {
			confirm_cancel.setText(cancelBtnText);
		} else {
			confirm_cancel.setText(getString(R.string.confirm_cancel));
		}
		DialogUtils.setDialogWidth(BaseActivity.this, commonDialog, R.dimen.confirm_dialog_width_margin);
		if (!commonDialog.isShowing())
			commonDialog.show();

		// Replaces the default dismiss handler on both buttons. Because the dialog is reused, this
		// listener stays in force for later show calls until the dialog is rebuilt.
		confirm_ok.setOnClickListener(listener);
		confirm_cancel.setOnClickListener(listener);

	}

	public void showDialogNoTitle(String confirmContent, String okBtnText, String cancelBtnText) {
		setDialog();
		// Hiding the title and divider also persists on the shared dialog for later calls.
		dialog_title.setVisibility(View.GONE);
		commonDialog.findViewById(R.id.confirm_line).setVisibility(View.GONE);
		confirm_content.setText(confirmContent);
		confirm_ok.setText(okBtnText);
		confirm_cancel.setText(cancelBtnText);
		int height = (int) getResources().getDimension(R.dimen.confirm_dialog_height_small);
		DialogUtils.setDialogSize(BaseActivity.this, commonDialog, R.dimen.confirm_dialog_width_margin, height);
		if (!commonDialog.isShowing())
			commonDialog.show();
	}

	public void showDialog(String confirmContent, String okBtnText) {
		setDialog();
		confirm_content.setText(confirmContent);
		// Hides cancel and gives OK the bottom button background. Unlike the other variants, show
		// is called even if the dialog is already visible.
		confirm_cancel.setVisibility(View.GONE);
		confirm_ok.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
		confirm_ok.setText(okBtnText);
		DialogUtils.setDialogWidth(BaseActivity.this, commonDialog, R.dimen.confirm_dialog_width_margin);
		commonDialog.show();
	}

	public void showDialogText(String confirmContent, String okBtnText, String cancelBtnText) {
		setDialog();
		confirm_cancel.setVisibility(View.VISIBLE);
		confirm_content.setText(confirmContent);
		// TextView.setTextSize(float) treats the value as sp.
		confirm_content.setTextSize(16);
		confirm_ok.setText(okBtnText);
		confirm_cancel.setText(cancelBtnText);
		commonDialog.setCancelable(true);
		DialogUtils.setDialogWidth(BaseActivity.this, commonDialog, R.dimen.confirm_dialog_width_margin);
		if (!commonDialog.isShowing())
			commonDialog.show();
	}

	public void dismissDialog() {
		// Safe to call when no dialog was ever built or it is already hidden.
		if (commonDialog != null && commonDialog.isShowing()) {
			commonDialog.dismiss();
		}
	}

	public void showContent(Context context, String content) {
		setDialog();
		TextView msgView =(TextView)commonDialog.findViewById(R.id.confirm_content_more);
		int OngTextSize = (int) context.getResources().getDimension(R.dimen.common_text_size);
		int OngHeight = (int) context.getResources().getDimension(R.dimen.confirm_dialog_height);
		int height;
		// 内容较长时按每 15 个字一行增加对话框高度
		if(TextUtils.isEmpty(content) || content.length()/15<=1){
			height = OngHeight ;
		}else{
			height =OngHeight+ OngTextSize*(content.length()/15);
		}
		// Sets only the window height; the width keeps whatever the dialog's window already has.
		WindowManager.LayoutParams lp=commonDialog.getWindow().getAttributes();
		lp.height=height;
		commonDialog.getWindow().setAttributes(lp);
		msgView.setText(content);
		// Hiding confirm_content here is what makes the next setDialog call rebuild the dialog.
		confirm_content.setVisibility(View.GONE);
		msgView.setVisibility(View.VISIBLE);
		confirm_ok.setText(context.getString(R.string.confirm_ok));
		confirm_cancel.setVisibility(View.GONE);
		if (!commonDialog.isShowing())
			commonDialog.show();
		
	}

	Button getCodeButton;

	public void setTimer(Button button) {
		// Keeps the button so setButtonable can restore it later.
		getCodeButton = button;
		getCodeButton.setTextColor(getResources().getColor(R.color.grey_text));
		getCodeButton.setEnabled(false);
		timer = new Timer();
		// First run after 10 ms, then every 1000 ms, on the Timer's own thread. The task receives
		// this activity.
		timer.schedule(new CountdownTask(this), 10L, 1000L);
	}

	public void setButtonable() {
		// Does nothing unless a countdown is running, so repeated calls are harmless. It cancels
		// and purges the timer and restores the button's text, colour and enabled state.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
			recLen = time;
			getCodeButton.setText(getString(R.string.register_code));
			getCodeButton.setTextColor(getResources().getColor(R.color.red));
			getCodeButton.setEnabled(true);
		}
	}

	public void closeInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public interface DateSelectListener {
		void onDateSelected(String date);
	}

	public void dateSelect(View layoutView, String title, String date, DateSelectListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// layoutView must contain a view with id date_picker.
		DatePicker datePicker = (DatePicker) layoutView.findViewById(R.id.date_picker);
		builder.setView(layoutView);
		// Continues with the picker returned by setPickerDate.
		datePicker = AppUtils.setPickerDate(datePicker, date);
		builder.setTitle(title);
		// The positive button is given the picker and the caller's listener, which receives the
		// chosen date.
		builder.setPositiveButton("确  定", new DatePickDialogListener(BaseActivity.this, datePicker, listener)).setNegativeButton("返回",
				new CancelDialogListener(BaseActivity.this));
		builder.create().show();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	public void onShowEmpty() {
		if (mEmptyLayout != null) {
			mEmptyLayout.showEmpty();
		}
	}

	public void onShowEmpty(String message, int imageRes) {
		if (mEmptyLayout != null) {
			// An empty message keeps the previous one, and -1 keeps the previous image.
			if (!TextUtils.isEmpty(message)) {
				mEmptyLayout.setEmptyMessage(message);
			}
			if (imageRes != -1) {
				mEmptyLayout.setEmptyImageRes(imageRes);
			}
			mEmptyLayout.showEmpty();
		}
	}

	public void onShowLoading() {
		if (mEmptyLayout != null) {
			mEmptyLayout.showLoading();
		}
	}

	public void onShowError() {
		if (mEmptyLayout != null) {
			mEmptyLayout.showError();
		}
	}

	public void onShowError(String message, int imageRes) {
		if (mEmptyLayout != null) {
			if (!TextUtils.isEmpty(message)) {
				mEmptyLayout.setErrorMessage(message);
			}
			if (imageRes != -1) {
				// The error state sets its image through the same setter the empty state uses.
				mEmptyLayout.setEmptyImageRes(imageRes);
			}
			mEmptyLayout.showError();
		}
	}

	public void onLoadFinish(Vector<HashMap<String, Object>> mVector, LoadListView listView) {
		// A first page of exactly 10 items means more may follow, so only the loading footer is
		// hidden. Any other count, or a null or empty result, marks the list as fully loaded.
		// Example: 7 items marks it complete.
		if (mVector != null && mVector.size() > 0) {
			int size = mVector.size();
			if (size != 10) {
				listView.setLoadComplete();
			} else {
				listView.hideLoading();
			}
		} else {
			listView.setLoadComplete();
		}
	}

	public void onLoadFinishMore(Vector<HashMap<String, Object>> mVector, LoadListView listView) {
		if (mVector != null && mVector.size() > 0) {
			int size = mVector.size();
			// Same rule with a page size of 25.
			if (size != 25) {
				listView.setLoadComplete();
			} else {
				listView.hideLoading();
			}
		} else {
			listView.setLoadComplete();
		}
	}

	public void showLoading() {
		// Built once and reused; recycle clears the reference so a later call builds a new one.
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createCancelableDialog(this);
		}
		// Errors thrown while showing are caught and printed instead of reaching the caller.
		try {
			if (loadingDialog != null && (!loadingDialog.isShowing())) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dissLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both lifecycle hooks act only for activities registered with the application in
		// onCreate.
		if (application != null && isAdd) {
			application.markLoggingOut();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (application != null && isAdd) {
			application.clearLoggingOut();
		}
	}

	@Override
	protected void onDestroy() {
		// Cleanup runs before the framework's own teardown.
		recycle();
		super.onDestroy();
	}

	public void recycle() {
		dissLoading();
		dismissDialog();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Dropping the references makes setDialog and showLoading build new dialogs if they are
		// called again.
		commonDialog = null;
		loadingDialog = null;
		AsyncHttpClient client = RequestHelper.getClient();
		if (client != null) {
			try {
				// Cancels requests made with this activity as context; true allows running
				// requests to be interrupted. Failures are printed so cleanup continues.
				client.cancelRequests(this, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppUtils.logDebug("onDestroy client != null");
		}
		// Mirrors the addActivity in onCreate under the same isAdd condition.
		if (application != null && isAdd) {
			application.removeActivity(this);
		}
	}
}
