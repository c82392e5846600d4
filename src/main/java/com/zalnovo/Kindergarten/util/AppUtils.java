/*
 * Static helpers shared across the app for logging, toasts from any thread, network state,
 * null-tolerant strings, dates, bitmaps, dp conversion, dialling, phone checks, the clipboard and
 * package checks. Every date function goes through toMillis, which reads digit strings as seconds
 * or milliseconds and otherwise tries three fixed patterns, so parsing and formatting agree. Many
 * methods are aliases that only delegate to another.
 */
package com.zalnovo.Kindergarten.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.Toast;

import com.zalnovo.Kindergarten.application.MyApplication;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具：日志、提示、网络、日期、图片、电话等
 */
public class AppUtils {
	private static final String TAG = "Kindergarten";

	/** 日期格式，与日期选择框（DatePickDialogListener）给出的格式相同 */
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";
	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** 手机号（与 ContactPicker.isValidPhone 相同） */
	private static final Pattern MOBILE = Pattern.compile("^[1][34578][0-9]{9}$");
	/** 固定电话：区号 + 7~8位号码，区号后可带“-” */
	private static final Pattern TELEPHONE = Pattern.compile("^0[0-9]{2,3}-?[0-9]{7,8}$");

	/**
	 * Created lazily under the class lock the first time a toast comes from a thread other than
	 * the main thread, then reused.
	 */
	private static Handler mainHandler;

	/** 网络类型 */
	public enum NetworkType {
		/** 无网络 */
		NONE,
		/** WiFi（有线网络也算，不计流量） */
		WIFI,
		/** 移动网络 */
		MOBILE
	}

	// ---------------- 日志 ----------------

	public static void log(String msg) {
		// String.valueOf turns a null message into the text null instead of failing.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.i(tag == null ? TAG : tag, String.valueOf(msg));
	}

	public static void log(int index, String msg) {
		Log.i(TAG, index + ": " + msg);
	}

	public static void logIndexed(int index, String msg) {
		log(index, msg);
	}

	public static void logDebug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	// ---------------- 提示 ----------------

	public static void showToast(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showShortToast(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_SHORT);
	}

	/** 较长时间显示的提示 */
	public static void showMessage(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_LONG);
	}

	private static void toast(Context context, final String msg, final int duration) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Context appContext = context.getApplicationContext();
		// Uses the application context, so a toast still showing after the caller's activity
		// closes does not hold that activity.
		final Context ctx = appContext != null ? appContext : context;
		// On the main thread the toast is shown directly; from any other thread it is posted to
		// the main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(ctx, msg, duration).show();
		} else {
			// 子线程里调用时交给主线程显示
			synchronized (AppUtils.class) {
				if (mainHandler == null) {
					mainHandler = new Handler(Looper.getMainLooper());
				}
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ctx, msg, duration).show();
				}
			});
		}
	}

	// ---------------- 网络 ----------------

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static NetworkType getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return NetworkType.NONE;
		}
		int type = info.getType();
		// Ethernet counts as WIFI, an unmetered connection.
		if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
			return NetworkType.WIFI;
		}
		return NetworkType.MOBILE;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return null;
		}
		return manager.getActiveNetworkInfo();
	}

	// ---------------- 字符串 ----------------

	/** 服务器返回的内容按 UTF-8 转成字符串 */
	public static String bytesToString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		try {
			// UTF-8 is always present, so the platform-charset fallback only satisfies the checked
			// exception.
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(bytes);
		}
	}

	/** JSON 里的 null 值变成空字符串 */
	public static String formatValue(String value) {
		// Both real null and the literal text null, as JSON can yield, become an empty string.
		if (value == null || "null".equals(value)) {
			return "";
		}
		return value;
	}

	public static boolean isEmpty(String str) {
		// Unlike TextUtils.isEmpty, whitespace-only text and the literal null also count as empty.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static boolean isEmptyString(String str) {
		return isEmpty(str);
	}

	/** 保留两位小数 */
	public static String formatFloat(float value) {
		// Locale.US keeps a dot as the decimal separator on any device; 3.14159 gives 3.14.
		return String.format(Locale.US, "%.2f", value);
	}

	// ---------------- 日期 ----------------

	/** 解析 yyyy-MM-dd（也接受毫秒数）；无法解析时返回当前时间 */
	public static Date parseDate(String date) {
		// toMillis returns -1 for anything it cannot parse, and that falls back to the current
		// time.
		long millis = toMillis(date);
		if (millis < 0) {
			log(TAG, "parseDate failed: " + date);
			return new Date();
		}
		return new Date(millis);
	}

	/** 毫秒时间 → yyyy-MM-dd HH:mm */
	public static String formatTime(Object time) {
		// Accepts any object, such as a Long, by formatting its string form.
		return formatDate(time == null ? null : String.valueOf(time), TIME_PATTERN);
	}

	/** 毫秒时间 → yyyy-MM-dd */
	public static String formatDate(String time) {
		return formatDate(time, DATE_PATTERN);
	}

	/** 毫秒时间 → yyyy-MM-dd HH:mm:ss */
	public static String formatDateTime(String time) {
		return formatDate(time, DATE_TIME_PATTERN);
	}

	/**
	 * 按格式显示时间。time 通常是毫秒数（10位的按秒算），也可以是已格式化的日期；
	 * 无法识别的原样返回，null 返回空字符串。
	 */
	public static String formatDate(String time, String pattern) {
		if (time == null || "null".equals(time)) {
			return "";
		}
		// Example: 1234567890 is digits only and is read as seconds. Text in one of the three
		// patterns is parsed and rewritten in the requested pattern.
		long millis = toMillis(time);
		if (millis < 0) {
			// Text that is neither digits nor a known pattern is shown unchanged rather than
			// hidden.
			return time;
		}
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	private static long toMillis(String time) {
		if (TextUtils.isEmpty(time)) {
			return -1;
		}
		String text = time.trim();
		// Digits only. Values below 100000000000 are taken as seconds: 1234567890 becomes
		// 1234567890000 ms, while 13-digit millisecond values are kept as they are.
		if (text.matches("^[0-9]+$")) {
			try {
				long value = Long.parseLong(text);
				// 10位以内的是秒
				return value < 100000000000L ? value * 1000 : value;
			} catch (NumberFormatException e) {
				// Reached when the digits are too long for a long.
				return -1;
			}
		}
		// The longest pattern comes first, so a full date-time is not matched as a bare date.
		String[] patterns = { DATE_TIME_PATTERN, TIME_PATTERN, DATE_PATTERN };
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			// Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
			// them over.
			format.setLenient(false);
			try {
				Date date = format.parse(text);
				// parse ignores trailing text, so the date is formatted back and the lengths
				// compared; this rejects input with extra characters after a matching prefix.
				if (date != null && format.format(date).length() == text.length()) {
					return date.getTime();
				}
			} catch (ParseException e) {
				// 换下一个格式
			}
		}
		return -1;
	}

	/** 今天 yyyy-MM-dd */
	public static String getTodayDate() {
		return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date());
	}

	public static String getToday() {
		return getTodayDate();
	}

	public static String getCurrentDate() {
		return getTodayDate();
	}

	/** 记录在线送花的日期，MainActivity 拿它与 getCurrentDate() 比较，所以格式相同 */
	public static String getCurrentTime() {
		return getTodayDate();
	}

	/** 清空数据后写回的“宝宝每日提示”记录：记为今天，当天不再提示 */
	public static String getLoginFirstValue() {
		return getTodayDate();
	}

	/** 日期选择框显示 date（yyyy-MM-dd），为空或无法解析时显示今天 */
	public static DatePicker setPickerDate(DatePicker datePicker, String date) {
		if (datePicker == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		long millis = toMillis(date);
		// The calendar moves only when the text parsed; otherwise it stays at now.
		if (millis >= 0) {
			calendar.setTimeInMillis(millis);
		}
		// Calendar.MONTH is zero-based, which is what DatePicker.updateDate expects.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		return datePicker;
	}

	public static DatePicker initDatePicker(DatePicker datePicker, String date) {
		return setPickerDate(datePicker, date);
	}

	// ---------------- 图片与屏幕 ----------------

	/** 以原尺寸读取资源图片，失败返回 null */
	public static Bitmap readBitmap(Context context, int resId) {
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(resId);
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			log(TAG, "readBitmap out of memory");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
		return null;
	}

	/** 按屏幕密度读取资源图片，失败返回 null */
	public static Bitmap decodeBitmap(Context context, int resId) {
		try {
			return BitmapFactory.decodeResource(context.getResources(), resId);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			log(TAG, "decodeBitmap out of memory");
		}
		return null;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 11dp at density 1.5 is 16.5,
		// which gives 17.
		return (int) (dp * density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	// ---------------- 电话 ----------------

	/** 打开拨号界面 */
	public static void callPhone(Context context, String phone) {
		if (context == null || TextUtils.isEmpty(phone)) {
			return;
		}
		// ACTION_DIAL only opens the dialler with the number filled in, so no call permission is
		// needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		// Required when the context is not an activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// Throws if no app can handle dialling; the exception is logged and ignored.
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void tel(Context context, String phone) {
		callPhone(context, phone);
	}

	/** 手机号或固定电话 */
	public static boolean isPhoneNumber(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		// MOBILE is 11 digits starting with 1 and then 3, 4, 5, 7 or 8. TELEPHONE is a 0 and two
		// or three more digits, an optional dash, then 7 or 8 digits.
		return MOBILE.matcher(phone).matches() || TELEPHONE.matcher(phone).matches();
	}

	public static boolean isMobileNumber(String phone) {
		return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
	}

	// ---------------- 系统 ----------------

	/** 复制到剪贴板 */
	public static void copy(Context context, String text) {
		if (context == null || text == null) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			// The label content only describes the clip; the copied value is the text.
			clipboard.setPrimaryClip(ClipData.newPlainText("content", text));
			showToast(context, "已复制");
		}
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	/** 是否安装了某个应用（地图、微信等） */
	public static boolean isAppInstalled(String packageName) {
		// Returns false while MyApplication.appContext is null.
		Context context = MyApplication.appContext;
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// A package that is not installed throws NameNotFoundException, which is the false
			// case.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
