/*
 * Static request gateway: requestPost, requestPostLogged and requestGet check connectivity, share
 * one static AsyncHttpClient, and pair each call with a response handler that turns replies into
 * ResultCallback events. addCommonParams merges stored session values into outgoing params, and
 * showLoading and dismissLoading manage one static loading dialog that the POST handlers close
 * when a request finishes. The handlers call back into reportSystemError, showError and
 * redirectToLogin.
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
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.UserLoginActivity;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.velraria.cache.DeviceIdHelper;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

public class RequestHelper {
    /**
     * Only one dialog is tracked; dismissLoading always resets it to null.
     */
    private static Dialog loadingDialog;

    /**
     * Set by JsonResponseHandler after its first login redirect so later code-2 replies do not
     * redirect again.
     */
    public static boolean reloginShown = false;
    /**
     * Replaced by each POST helper with a new client, while requestGet reuses whatever client is
     * here.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();
    private Context context;

    public static AsyncHttpClient getClient() {
        return client;
    }

    private static RequestHelper instance;

    public static synchronized RequestHelper getInstance() {
        if (instance == null) {
            instance = new RequestHelper();
        }
        return instance;
    }

    /**
     * GET url, saving the body into the handler's file.
     */
    public void download(String url, FileAsyncHttpResponseHandler handler) {
        AppUtils.logDebug("download url====" + url);
        new AsyncHttpClient().get(url, handler);
    }

    public static void requestPost(Context context, RequestParams params,
                                   String url, ResultCallback callback) {

        // Offline calls fail at once with code -1 and a toast, and no request or loading dialog is
        // started.
        if (!AppUtils.isNetworkAvailable(context)) {
            String msg = context.getString(R.string.network_unavailable);
            if (callback != null) {
                callback.onResultFail(msg,-1);
            }
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        // The loading dialog is shown only for urls that UrlConstants.isListedUrl accepts.
        if (UrlConstants.isListedUrl(url) && context != null) {
            RequestHelper.showLoading(context);
        }

        // A new client per POST replaces the static one before it is bound to this context.
        client = new AsyncHttpClient();
        addCommonParams(context, params);
        HttpClientBinder.bindClient(context, client);
        // Built after addCommonParams, so the logged url includes the session values added there.
        String logUrl = url +"?"+ params.toString();
        client.post(context, url, params, new JsonResponseHandler(logUrl, callback, context));
    }

    public static void requestPostLogged(Context context, RequestParams params,
                                         String url, ResultCallback callback) {
        if (!AppUtils.isNetworkAvailable(context)){
            String msg = context.getString(R.string.network_unavailable);
            if (callback!= null){
                callback.onResultFail(msg,-1);
            }
            Toast.makeText(context, msg,Toast.LENGTH_SHORT).show();
            return;
        }

        // Unlike requestPost, this always shows the dialog; ActionResponseHandler dismisses it in
        // onFinish.
        showLoading(context);
        client = new AsyncHttpClient();
        addCommonParams(context,params);
        HttpClientBinder.bindClient(context,client);

        String logUrl = url + "?params=" + params.toString();
        AppUtils.logDebug("post url=" + url);
        client.post(context, url, params, new ActionResponseHandler(logUrl, callback, context, url));
    }

    public static void requestGet(Context context, String url, ResultCallback callback) {

        if (!AppUtils.isNetworkAvailable(context)){
            String msg = context.getString(R.string.network_unavailable);
            if (callback!= null){
                callback.onResultFail(msg,-1);
            }
            Toast.makeText(context, msg,Toast.LENGTH_SHORT).show();
            return;
        }
        // No common params are added and no dialog is shown; SimpleResponseHandler does not
        // dismiss one either.
        if (client == null){
            client = new AsyncHttpClient();
        }
        HttpClientBinder.bindClient(context, client);
        AppUtils.logDebug("get url====" + url);
        client.get(context, url,new SimpleResponseHandler(url, callback, context));
    }

    public static void showLoading(Context context){
        // A dialog already showing is kept, so overlapping requests share one; a failure to create
        // or show it is only printed.
        if (loadingDialog == null || !loadingDialog.isShowing()){
            try {
                loadingDialog = DialogUtils.createLoadingDialog(context);
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hide the loading dialog.
     */
    public static void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing in finally means the next showLoading builds a fresh dialog even if dismiss
            // threw.
            loadingDialog = null;
        }
    }

    /**
     * Show a toast describing the request error.
     */
    public static void showError(Context context, int errNo, String errMsg) {
        // Checks run in order and the first match wins: an empty or null message shows nothing,
        // and a "timed out" message beats the status code, so status 500 with "Read timed out"
        // gives the timeout toast, not the service one.
        if (!TextUtils.isEmpty(errMsg)) {
            if (errMsg.contains("timed out")) {
                AppUtils.showToast(context, "请求超时，请检查网络后重试");
            } else if (errNo == 500 || errNo == 502) {
                AppUtils.showToast(context, "服务异常,请稍后重试");
            } else if (errMsg.contains("refused")) {
                AppUtils.showToast(context, "服务请求超时，请联网后重试");
            } else if (errNo == 0) {
                AppUtils.showToast(context, "数据异常,请稍后重试");
            } else if (errNo == 404) {
                AppUtils.showToast(context, "请求失败,请稍后重试");
            } else {
                AppUtils.showToast(context, errMsg);
            }
        }
    }

    /**
     * Show relogin hint and go to login activity.
     */
    public static void redirectToLogin(Context context) {
        AppUtils.showToast(context, context.getString(R.string.login_relogin_hint));
        // Go to login activity in a new task.
        Intent intent = new Intent(context,
                UserLoginActivity.class);
        intent.putExtra("isLogin", true);
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fills session values from PrefsManager: caller-set userId and classId are kept, token falls
     * back to the device id and is written back so later calls reuse it, roleId and studentId are
     * added only when they have text, and kgId is added unless the caller put the isCountru
     * marker, which is then removed. validateParam, platform and checkVersion are always added.
     */
    public static void addCommonParams(Context context,RequestParams params) {
        PrefsManager prefs = PrefsManager.getInstance(context);

        String userId = prefs.getString("userId");
        // A userId the caller set names the user acted on (a teacher, a parent), as classId does below.
        if (!params.has("userId")) {
            params.put("userId",userId);
        }
        String token = prefs.getString("token");
        if (TextUtils.isEmpty(token)){
            token = DeviceIdHelper.getDeviceId(context);
        }
        params.put("token", token);
        prefs.putString("token", token);

        String roleId = prefs.getString("roleId");
        AppUtils.logDebug("");
        if (CommonData.hasText(roleId)) {
            params.put("roleId", roleId);
        }

        String classId = prefs.getString("classId");
        String studentId = prefs.getString("studentId");
        if (!TextUtils.isEmpty(classId) && !params.has("classId")){
            params.put("classId", classId);
        }
        if (CommonData.hasText(studentId)){
            params.put("studentId", studentId);
        }

        // 如果参数中表示不需要kgId,就删除这个参数
        boolean noKgId = params.has("isCountru");

        String kgId = prefs.getString("kgId");
        if (noKgId) {
            params.remove("isCountru");
        } else {
            params.put("kgId", kgId);
        }

        String validateParam = prefs.getValidateParam();
        params.put("validateParam", validateParam);

        String appVersion = prefs.getString("version");
        params.put("platform", "android");
        params.put("checkVersion", appVersion);
    }

    /**
     * Builds the report text from device info, errParams and stored values before checking the
     * network; offline, the report is dropped. Online it posts type 0 with the common params on a
     * local client, leaving the shared client untouched.
     */
    public static void reportSystemError(Context context, String errParams) {
        PrefsManager prefs = PrefsManager.getInstance(context);
        String userName = prefs.getValidateParam();
        String validateParam = prefs.getString(prefs.getValidateParam());
        String content = getDeviceInfo(context) + errParams + ";userName==" + userName + ";validateParam==" + validateParam;

        boolean isNetAvilable = AppUtils.isNetworkAvailable(context);
        if (!isNetAvilable)
            return;

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String url = UrlConstants.setSystemError;
        params.put("type", 0);
        params.put("content", content);
        addCommonParams(context,params);
        HttpClientBinder.bindClient(context, client);
        client.post(context, url, params, new ErrorReportHandler(errParams));
    }

    /**
     * Returns version name and code, phone model and SDK level, each followed by ";" and a
     * newline; if the package lookup fails, pi stays null and the outer catch makes it return an
     * empty string.
     */
    public static String getDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("软件版本名:" + pi.versionName).append(";\n");
            stringBuffer.append("软件版本号:" + pi.versionCode).append(";\n");
            stringBuffer.append("手机型号:" + android.os.Build.MODEL).append(";\n");
            stringBuffer.append("SDK版本:" + android.os.Build.VERSION.SDK_INT).append(";\n");
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
