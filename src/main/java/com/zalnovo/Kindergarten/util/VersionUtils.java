/*
 * Checks the server for a newer app version and offers or starts its download or installation.
 * checkVersion and checkVersionMode post a request whose callback calls handleResponse.
 * handleResponse compares the server versionCode with the installed one read in the constructor
 * and sets mustUpdate and apkDownloaded. It then either shows the dialog built by showUpdateDialog
 * and showDialog, or starts DownloadService. The dialog buttons go through DialogClickListener to
 * install the APK or call startDownload.
 */
package com.zalnovo.Kindergarten.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.application.MyApplication;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.service.DownloadService;

import java.io.File;

public class VersionUtils {
	private static final String TAG = "VersionUtils";
	private Activity activity;
	// 返回的安装包url
	private static String downloadUrl = null;
	private StorageHelper fileUtils;
	private Dialog dialog;
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView titleView;
	private TextView contentView;
	private TextView versionContentView;

	/**
	 * Static fields filled by readPackageInfo in every constructor.
	 */
	private static int versionCode;
	private static String versionName;

	/**
	 * Only decides whether a "no update" toast is shown when the server version is not newer or is
	 * missing.
	 */
	private boolean forceUpdate = false;
	private boolean mustUpdate = false;// 判断是否强制更新
	private boolean manualCheck = false;

	/**
	 * Whether the APK named in the response already exists locally; it switches the dialog buttons
	 * between install and download.
	 */
	private boolean apkDownloaded = false;
	private File apkFile;
	private String fileName;

	public VersionUtils(Activity activity) {
		this.activity = activity;
		fileUtils = new StorageHelper(activity, 1);
		readPackageInfo();
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * Leaves manualCheck unchanged, so it is false unless set earlier by checkVersionMode.
	 */
	public void checkVersion() {
		RequestParams params = new RequestParams();
		params.put("mobileType", "android");
		VersionCheckCallback callback = new VersionCheckCallback(this);
		RequestHelper.requestPost(activity, params, UrlConstants.checkVersion, callback);
	}

	public void checkVersionMode(boolean isManualCheck) {
		this.manualCheck = isManualCheck;
		RequestParams params = new RequestParams();
		params.put("mobileType", "android");
		VersionCheckWithHintCallback callback = new VersionCheckWithHintCallback(this);
		RequestHelper.requestPost(activity, params, UrlConstants.checkVersion, callback);
	}

	/**
	 * If the package is not found, versionName and versionCode keep their previous values.
	 */
	private void readPackageInfo() {
		PackageManager manager;
		PackageInfo info = null;
		manager = activity.getPackageManager();
		try {
			info = manager.getPackageInfo(activity.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void handleResponse(ApiResponse2 jsonObject) {

		String versions = (String) jsonObject.getExtras().get("version");
		String versionCodes = (String) jsonObject.getExtras().get("versionCode");
		downloadUrl = (String) jsonObject.getExtras().get("url");
		String info = (String) jsonObject.getExtras().get("info");
		// For example, a "time" of 123 and a versionCode of 7 give kindergarten1237.apk; a missing
		// "time" inserts the text null.
		fileName = "kindergarten" + (String) jsonObject.getExtras().get("time") + versionCodes + ".apk";

		AppUtils.log(TAG, jsonObject.toString());
		AppUtils.log(TAG, "fileName ======" + fileName);
		String filePath = fileUtils.dirPath + fileName;
		apkFile = new File(filePath);

		if (!TextUtils.isEmpty(versionCodes)) {
			// A non-numeric versionCode throws NumberFormatException here.
			int serverVersion = Integer.parseInt(versionCodes);
			int current = versionCode;
			AppUtils.log(TAG, "比对版本号 serverVersion ======" + serverVersion);
			AppUtils.log(TAG, "比对版本号 current ======" + current);

			apkDownloaded = fileUtils.exists(fileName);

			if (serverVersion > current) {

				// On a manual check, small versions show nothing. Larger ones show the install
				// dialog if the file exists, start a download without a toast on WiFi, and
				// otherwise do nothing.
				if (manualCheck) {
					AppUtils.log(TAG, "是否小版本 isSmallVersion(versions ======" + isSmallVersion(versions));
					if (!isSmallVersion(versions)) {
						mustUpdate = true;
						AppUtils.log(TAG,
								"查看本地是否有此版本 fileUtils.compareStorageDirectory(fileName) ======" + fileUtils.exists(fileName));
						if (apkDownloaded) {
							apkDownloaded = true;
							showUpdateDialog(info);
						} else {
							if (AppUtils.getNetworkType(activity) == AppUtils.NetworkType.WIFI) {
								apkDownloaded = false;
								startDownload(apkDownloaded);
							}
						}
					}
				} else {

					// Automatic checks always show the dialog, which cannot be cancelled unless
					// the version is small.
					if (isSmallVersion(versions)) {
						mustUpdate = false;
					} else {
						mustUpdate = true;
					}

					showUpdateDialog(info);
				}
			} else {

				if (forceUpdate) {
					AppUtils.showToast(activity, activity.getResources().getString(R.string.version));
				}
			}
		} else {
			if (forceUpdate) {
				AppUtils.showToast(activity, activity.getResources().getString(R.string.version));
			}
		}
	}

	/**
	 * True when the server version has at least two characters after its first dot and its
	 * one-decimal prefix is not above the installed one. With installed 1.2.0, server 1.2.3 gives
	 * 1.2 vs 1.2, so true; server 1.3.0 gives 1.3 > 1.2, so false; server 1.3 has one character
	 * after the dot, so false.
	 */
	private boolean isSmallVersion(String serverVersion) {
		int dot = serverVersion.indexOf(".");
		int len = serverVersion.length();
		int after = dot + 1;
		int size = len - after;

		double currentVersion = parseVersion(versionName);

		double newVersion = parseVersion(serverVersion);
		boolean moreBig = currentVersion < newVersion;
		if (size >= 2 && !moreBig) {
			return true;
		}
		return false;
	}

	/**
	 * 保留小数点后一位
	 * 
	 * @param version
	 * @return
	 */
	private double parseVersion(String version) {

		// Keeps one character after the first dot; for example, "1.25.0" becomes "1.2". The string
		// must have a character after the dot or substring throws.
		int p = version.indexOf(".");
		String temp = version.substring(0, p + 2);

		AppUtils.log(TAG, "a ===" + version);
		AppUtils.log(TAG, "p ===" + p);
		AppUtils.log(TAG, "temp ===" + temp);
		double m = Double.valueOf(temp) * 100 / 100;
		AppUtils.log(TAG, "保留小数点后一位 m  ===" + m);
		return m;
	}

	public void showUpdateDialog(String info) {

		dialog = DialogUtils.createDialog(activity, R.layout.common_dialog, R.style.CustomDialog);

		titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		contentView = (TextView) dialog.findViewById(R.id.confirm_content);
		versionContentView = (TextView) dialog.findViewById(R.id.version_content);
		confirmButton = (TextView) dialog.findViewById(R.id.confirm_ok);
		cancelButton = (TextView) dialog.findViewById(R.id.confirm_cancel);
		// Both listeners capture apkDownloaded now, so later changes to the field do not affect
		// them.
		confirmButton.setOnClickListener(new DialogClickListener(apkDownloaded));
		cancelButton.setOnClickListener(new DialogClickListener(apkDownloaded));

		// A forced update hides cancel and blocks back-press dismissal, leaving only the confirm
		// button.
		if (mustUpdate) {
			dialog.setCancelable(false);
			cancelButton.setVisibility(View.GONE);
			confirmButton.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
		} else {
			dialog.setCancelable(true);
		}

		DialogUtils.setDialogWidth(activity, dialog, R.dimen.confirm_dialog_width_margin);

		String updateContent = activity.getResources().getString(R.string.version_content);
		showDialog(updateContent, info);
	}

	/**
	 * Uses the dialog and views created by showUpdateDialog, so it must run after that method.
	 * Height grows with content: for example, 45 characters gives count 3 and height normalSize +
	 * 3*textSize; under 30 characters keeps normalSize.
	 */
	public void showDialog(String title, String content) {

		int textSize = (int) activity.getResources().getDimension(R.dimen.common_text_size);
		int normalSize = (int) activity.getResources().getDimension(R.dimen.confirm_dialog_height);
		int minLinesSize = 0;
		if (!TextUtils.isEmpty(content)) {
			int count = content.length() / 15;
			if (count > 1) {
				minLinesSize = normalSize + textSize * count;
			} else {
				minLinesSize = normalSize;
			}
		} else {
			minLinesSize = normalSize;
		}

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = minLinesSize;
		dialogWindow.setAttributes(lp);

		versionContentView.setText(content);
		versionContentView.setTextSize(16);
		versionContentView.setVisibility(View.VISIBLE);
		contentView.setText("");

		titleView.setText(title);

		if (apkDownloaded) {
			confirmButton.setText(activity.getString(R.string.version_ok_install));
			cancelButton.setText(activity.getString(R.string.version_cancel_install));
		} else {
			confirmButton.setText(activity.getString(R.string.version_ok));
			cancelButton.setText(activity.getString(R.string.version_cancel));
		}

		dialog.show();
	}

	/**
	 * installMode is fixed at construction from apkDownloaded.
	 */
	public class DialogClickListener implements View.OnClickListener {

		private boolean installMode;

		public DialogClickListener(boolean installMode) {
			this.installMode = installMode;
		}

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.confirm_ok:
				if (installMode) {

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Opens the package installer on the file built in handleResponse.
					i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					activity.startActivity(i);
				} else {
					startDownload(true);
				}
				break;
			case R.id.confirm_cancel:
				dismissDialog();
				break;
			}
		}

	}

	/**
	 * In debug mode no service is started, but the toast and dismissal still happen.
	 */
	private void startDownload(boolean toast) {

		AppUtils.log(TAG, "下载地址downloadUrl = " + downloadUrl);
		AppUtils.log(TAG, "下载最终地址名称 = " + fileName);

		if (toast)
			AppUtils.showToast(activity, activity.getResources().getString(R.string.version_downloading));
		boolean isDebug = MyApplication.isDebugMode;
		AppUtils.log(TAG, "当前是否正在下载 = " + isDebug);
		if (!isDebug) {
			Intent intent = new Intent(activity, DownloadService.class);
			// Stopping first lets a running download restart with the new URL and file name.
			activity.stopService(intent);
			intent.putExtra("downloadUrl", downloadUrl);
			intent.putExtra("fileName", fileName);
			activity.startService(intent);
		}
		dismissDialog();
	}

	public void dismissDialog() {

		// Does nothing if no dialog has been created or it is already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
