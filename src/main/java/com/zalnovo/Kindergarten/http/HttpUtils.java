/*
 * Central place where requests are sent. post, postWithDialog and get first check the network;
 * when it is down, they fail the callback with code -1 and show a toast. Otherwise they bind the
 * static AsyncHttpClient and hand the reply to JsonResponseHandler2, ReloginResponseHandler or
 * PlainResponseHandler. Those handlers call back into this class to show errors, close the shared
 * loading dialog and open the login screen. reportError posts device details plus a description
 * with its own client.
 */
package com.zalnovo.Kindergarten.http;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.UserLoginActivity;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.velraria.cache.DeviceIdHelper;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * http请求相关工具类
 */
public class HttpUtils {
    /**
     * A single loading dialog shared by every request; whichever handler finishes first dismisses
     * it.
     */
    private static Dialog progressDialog;
    /**
     * Set by JsonResponseHandler2 when a code-2 reply starts relogin, so later code-2 replies skip
     * opening the login screen while it stays true.
     */
    public static boolean isRelogining = false;

    public static AsyncHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Each POST replaces this with a new client, while get reuses the current one; the getter
     * returns whichever was set last.
     */
    public static AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * post请求
     */
    public static void post(final Context context, RequestParams params,
                            final String url, final ResultCallback callback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            String string = context.getString(R.string.network_unavailable);
            // The callback is told before the toast; -1 marks an offline failure rather than a
            // server code.
            if (callback != null) callback.onResultFail(string, -1);
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only URLs that UrlConstants lists get a loading dialog here; JsonResponseHandler2
        // dismisses it in onFinish.
        if (UrlConstants.isListedUrl(url) && context != null) {
            showLoadingDialog(context);
        }
        HttpUtils.httpClient = new AsyncHttpClient();
        // Common parameters are added before the log line, so the logged URL shows the full
        // parameter set.
        addCommonParams(context, params);
        HttpClientBinder.bindClient(context, HttpUtils.httpClient);
        // Used only for logging and for the handler's error reports; the request itself posts url
        // with params as the body.
        final String requestUrl = url + "?" + params.toString();
        AppUtils.debug("post url=" + requestUrl);
        HttpUtils.httpClient.post(context, url, params,
                new JsonResponseHandler2(requestUrl, callback, context));
    }

    public static void postWithDialog(final Context context, RequestParams params,
                                      final String url, final ResultCallback callback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            String string = context.getString(R.string.network_unavailable);
            if (callback != null) callback.onResultFail(string, -1);
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike post, the dialog is shown for every URL and is closed by
        // ReloginResponseHandler.onFinish.
        showLoadingDialog(context);
        HttpUtils.httpClient = new AsyncHttpClient();
        addCommonParams(context, params);
        HttpClientBinder.bindClient(context, HttpUtils.httpClient);
        final String requestUrl = url + "?" + "params=" + params.toString();
        AppUtils.debug("post url=" + requestUrl);
        HttpUtils.httpClient.post(context, url, params,
                new ReloginResponseHandler(requestUrl, callback, context, url));
    }


    /**
     * get请求
     */
    public static void get(final Context context, final String url,
                           final ResultCallback callback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            String string = context.getString(R.string.network_unavailable);
            if (callback != null) callback.onResultFail(string, -1);
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
            return;
        }
        // A GET adds no common parameters; only the bare URL is requested.
        if (HttpUtils.httpClient == null) {
            HttpUtils.httpClient = new AsyncHttpClient();
        }
        HttpClientBinder.bindClient(context, HttpUtils.httpClient);
        AppUtils.debug("get url====" + url);
        HttpUtils.httpClient.get(context, url, new PlainResponseHandler(url, callback, context));
    }

    public static void showLoadingDialog(Context context) {
        // A dialog that is already showing is reused, so overlapping requests open only one; a
        // creation failure is printed and no dialog is shown.
        if (progressDialog == null || !progressDialog.isShowing()) {
            try {
                progressDialog = DialogUtils.createCancelableDialog(context);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dismissLoadingDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally even if dismiss throws, so the next showLoadingDialog always
            // builds a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * 处理异常
     */
    public static void handleError(Context context, int statueCode,
                                   String errorMsg) {
        // A null or empty message shows nothing. Checks run in order, so message text can win over
        // codes. For example, status 500 with a message containing "timed out" gets the timeout
        // toast, and 404 with "Connection refused" gets the refused toast before the 404 check is
        // reached. Unmatched cases show the raw message.
        if (!TextUtils.isEmpty(errorMsg)) {
            if (errorMsg.contains("timed out")) {
                AppUtils.showToast(context, "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5");
            } else if (statueCode == 500 || statueCode == 502) {
                AppUtils.showToast(context, "\u670d\u52a1\u5f02\u5e38,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            } else if (errorMsg.contains("refused")) {
                AppUtils.showToast(context, "\u670d\u52a1\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u8054\u7f51\u540e\u91cd\u8bd5");
            } else if (statueCode == 0) {
                AppUtils.showToast(context, "\u6570\u636e\u5f02\u5e38,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            } else if (statueCode == 404) {
                AppUtils.showToast(context, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            } else {
                AppUtils.showToast(context, errorMsg);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the login screen; isRelogining is
     * not touched here.
     */
    public static void relogin(Context context) {
        AppUtils.showToast(context, context.getString(R.string.login_relogin_hint));
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("isLogin", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void addCommonParams(Context context, RequestParams params) {
        PrefsManager manager = PrefsManager.getInstance(context);
        String token = manager.getString("token");
        // When no token is stored, the device id is used instead and written back, so later
        // requests send the same value.
        if (TextUtils.isEmpty(token)) {
            token = DeviceIdHelper.getDeviceId(context);
        }
        params.put("token", token);
        manager.putString("token", token);
        String validateParam = manager.getValidateParam();
        params.put("validateParam", validateParam);
        String aCache = manager.getString("version");
        params.put("platform", "android");
        params.put("checkVersion", aCache);
    }


    /**
     * Builds one text from getDeviceInfo, the description and two values read from PrefsManager,
     * then posts it as type 0 with the common parameters. Nothing is sent while offline, and
     * ErrorReportHandler2 only logs the reply.
     */
    public static void reportError(Context context, String description) {
        PrefsManager manager = PrefsManager.getInstance(context);
        String userName = manager.getValidateParam();
        String validateParam = manager.getString(manager.getValidateParam());
        String deviceInfo = getDeviceInfo(context);
        String deviceError = deviceInfo + description + ";userName==" + userName +
                ";validateParam==" + validateParam;
        if (AppUtils.isNetworkAvailable(context)) {
            // A separate client keeps the shared static client from being replaced by the report.
            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("type", 0);
            params.put("content", deviceError);
            HttpUtils.addCommonParams(context, params);
            HttpClientBinder.bindClient(context, httpClient);
            httpClient.post(context, UrlConstants.setSystemError, params, new ErrorReportHandler2(description));
        }

    }

    /**
     * 获取软件版本名、版本号、手机型号和SDK版本
     */
    public static String getDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = null;
            try {
                // If the lookup fails, pi stays null, the appends below throw, and the outer catch
                // returns an empty string.
                pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            StringBuffer sb = new StringBuffer();
            sb.append("\u8f6f\u4ef6\u7248\u672c\u540d:" + pi.versionName).append(";\n");
            sb.append("\u8f6f\u4ef6\u7248\u672c\u53f7:" + pi.versionCode).append(";\n");
            sb.append("\u624b\u673a\u578b\u53f7:" + android.os.Build.MODEL).append(";\n");
            sb.append("SDK\u7248\u672c:" + android.os.Build.VERSION.SDK_INT).append(";\n");
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
