/*
 * Constants and helpers shared between pages: one intent extra key exposed under several names,
 * lenient string-to-number and string-to-boolean parsing, opening images and web pages, and
 * builders for the payment and morning-check choice lists. Each choice list is a list of HashMap
 * rows keyed "title" and "selected", plus "payType" for payments. Every call builds the rows
 * fresh, so changing one page's rows never touches another's. Payment names depend on
 * R.array.pay_type being indexed by the PAY_ constants.
 */
package com.zalnovo.Kindergarten.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.WebViewInterceptActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面间传值的键、类型转换、支付方式和晨检选项等
 */
public class CommonUtils2 {

	/**
	 * 页面间传递一条记录（HashMap 或可序列化的对象）的键，与 CommonData.mapsKey 相同。
	 * 收发两边常用不同的名字（地址列表以 EXTRA_ADDRESS 返回、下单页以 EXTRA_DATA 读取；
	 * 商家详情以 EXTRA_INFO 发出、评价页以 KEY_DATA_MAP 读取；支付成功页读 CommonData.mapsKey），
	 * 所以它们是同一个键。
	 */
	public static final String EXTRA_DATA = "maps";
	public static final String EXTRA_ADDRESS = EXTRA_DATA;
	public static final String EXTRA_INFO = EXTRA_DATA;
	public static final String KEY_ITEM = EXTRA_DATA;
	public static final String KEY_DATA_MAP = EXTRA_DATA;

	/** 默认用户类型：家长 */
	public static final int DEFAULT_USER_TYPE = 1;

	/** 列表项的键 */
	private static final String KEY_TITLE = "title";
	private static final String KEY_SELECTED = "selected";
	/**
	 * Stored as an Integer, unlike the String "title" and the Boolean "selected".
	 */
	private static final String KEY_PAY_TYPE = "payType";

	/** 支付方式（与 PayManager 相同）：0 支付宝，1 微信；名称取自 R.array.pay_type 的同一下标 */
	private static final int PAY_ALIPAY = 0;
	/**
	 * These values are both what a row stores under "payType" and the index into R.array.pay_type
	 * that getPayTypeName reads.
	 */
	private static final int PAY_WECHAT = 1;

	/** 晨检症状 */
	private static final String[] SYMPTOMS = { "无", "发烧", "咳嗽", "流鼻涕", "嗓子红肿", "腹泻", "呕吐", "皮疹", "其他" };
	/** 晨检处理方式 */
	private static final String[] DEALS = { "无需处理", "留园观察", "通知家长", "送医就诊" };

	// ---------------- 类型转换 ----------------

	public static int toInt(String value) {
		return CommonData.parseIntOrZero(value);
	}

	/** 空或不是整数时返回 defaultValue */
	public static int toInt(String value, int defaultValue) {
		// Null and empty input return defaultValue without trying to parse.
		if (TextUtils.isEmpty(value)) {
			return defaultValue;
		}
		try {
			// trim handles padding, so " 12 " gives 12, while "12.5" or "abc" falls to the catch
			// and gives defaultValue.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int parseInt(String value) {
		return CommonData.parseIntOrZero(value);
	}

	public static int parseInt(String value, int defaultValue) {
		return toInt(value, defaultValue);
	}

	/** "1" 或 "true"（不分大小写）为 true */
	public static boolean toBoolean(String value) {
		if (value == null) {
			return false;
		}
		// Trimming first makes " TRUE " true; "yes", "0" and "" are false.
		String text = value.trim();
		return "1".equals(text) || "true".equalsIgnoreCase(text);
	}

	public static boolean parseBoolean(String value) {
		return toBoolean(value);
	}

	public static boolean isTrue(String value) {
		return toBoolean(value);
	}

	/** 数字（价格等），空或无法解析时为 0 */
	public static double parseNumber(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			// Example: "12.00" gives 12.0, while "12元" fails to parse and gives 0.
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 位置 "经度,纬度" 拆成两段，null 返回 null */
	public static String[] splitPosition(String position) {
		if (position == null) {
			return null;
		}
		return CommonData.splitComma(position);
	}

	// ---------------- 图片与网页 ----------------

	/** 大图或小图地址 */
	public static String getImageUrl(boolean big, String url) {
		return CommonData.toBigOrSmallUrl(big, url);
	}

	/** 在可拦截应用链接（商品、下单）的网页里打开 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(context, WebViewInterceptActivity.class);
		intent.putExtra("url", url);
		// Starting an activity from a non-Activity context, such as the application, requires the
		// new-task flag; from an Activity the page joins the current task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void openWebView(Context context, String title, String url) {
		CommonData.openWebView(context, title, url);
	}

	/** 浏览列表中每条记录 key 对应的图片，从 position 开始 */
	public static void showImageBrowser(Context context, List<? extends Map<String, Object>> items,
			String key, int position) {
		ArrayList<String> urls = new ArrayList<String>();
		// A missing or null value becomes "" rather than being skipped, so each URL keeps the
		// index of its row and position still points at the tapped item.
		for (Map<String, Object> item : items) {
			Object url = item.get(key);
			urls.add(url == null ? "" : String.valueOf(url));
		}
		CommonData.openImagePager(context, urls, position);
	}

	// ---------------- 列表 ----------------

	/** 选择菜单，选中项交给 handler */
	public static ListView showMenuDialog(Activity activity, String[] items, int startPosition, Handler handler) {
		return CommonData.showSelectDialog(activity, items, startPosition, handler);
	}

	// ---------------- 支付 ----------------

	/**
	 * 支付方式列表：第0行微信，第1行支付宝。每行有 "title"、"payType"（int）和 "selected"（Boolean，
	 * 只有 selectedPosition 那一行为 true）。
	 */
	public static List<HashMap<String, Object>> getPaymentList(Context context, int selectedPosition) {
		// Rows run WeChat first, then Alipay, so selectedPosition is a row index, not a pay type:
		// 0 selects WeChat (payType 1), 1 selects Alipay (payType 0), and any other value selects
		// neither.
		int[] payTypes = { PAY_WECHAT, PAY_ALIPAY };
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < payTypes.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(KEY_TITLE, getPayTypeName(context, String.valueOf(payTypes[i])));
			map.put(KEY_PAY_TYPE, payTypes[i]);
			map.put(KEY_SELECTED, i == selectedPosition);
			items.add(map);
		}
		return items;
	}

	/** 支付方式名称，payType 为 R.array.pay_type 的下标；无效时返回空字符串 */
	public static String getPayTypeName(Context context, String payType) {
		String[] names = context.getResources().getStringArray(R.array.pay_type);
		// Using -1 as the default sends null, empty or non-numeric input to the range check below,
		// which returns "".
		int index = toInt(payType, -1);
		if (index < 0 || index >= names.length) {
			return "";
		}
		return names[index];
	}

	/** 订单金额，有花朵时加上花朵数，例如“￥12.00+5朵小红花” */
	public static String formatAmount(String amount, int flower) {
		// An empty amount shows as "￥0" when there are no flowers.
		String text = "￥" + (TextUtils.isEmpty(amount) ? "0" : amount);
		if (flower > 0) {
			// A zero or unparsable amount combined with flowers shows only the flowers: amount
			// "0.00" with flower 5 gives "5朵小红花". A flower count of 0 or below leaves just the
			// price.
			if (parseNumber(amount) == 0) {
				return flower + "朵小红花";
			}
			text += "+" + flower + "朵小红花";
		}
		return text;
	}

	// ---------------- 晨检 ----------------

	/** 症状选项（"title"、"selected"），selectedPosition 为 -1 时都不选 */
	public static List<HashMap<String, Object>> getSymptomList(Context context, int selectedPosition) {
		return buildChoiceItems(SYMPTOMS, selectedPosition);
	}

	/** 处理方式选项（"title"、"selected"），selectedPosition 为 -1 时都不选 */
	public static List<HashMap<String, Object>> getDealList(Context context, int selectedPosition) {
		return buildChoiceItems(DEALS, selectedPosition);
	}

	/**
	 * Creates one new map per title, with "selected" true only where i equals selectedPosition; -1
	 * or any out-of-range value leaves every row unselected.
	 */
	private static List<HashMap<String, Object>> buildChoiceItems(String[] titles, int selectedPosition) {
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(KEY_TITLE, titles[i]);
			map.put(KEY_SELECTED, i == selectedPosition);
			items.add(map);
		}
		return items;
	}
}
