/*
 * Maps expression tokens such as "[smiley_3]" to drawables of the same name and turns them into
 * ImageSpans. When the class loads, reflection over the public String constants named smiley_
 * fills expressions, so a new expression needs only a new constant and a drawable with a matching
 * name. parse scans text for bracketed tokens and replaces only those found in that map.
 */
package com.zalnovo.Kindergarten.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：表情在文字里写成"[smiley_N]"，显示时换成同名图片(drawable smiley_N)。
 * The public static fields are the expressions; the expression grids look them up by name.
 */
public class EmojiParser {

	public static final String smiley_1 = "[smiley_1]";
	public static final String smiley_2 = "[smiley_2]";
	public static final String smiley_3 = "[smiley_3]";
	public static final String smiley_4 = "[smiley_4]";
	public static final String smiley_5 = "[smiley_5]";
	public static final String smiley_6 = "[smiley_6]";
	public static final String smiley_7 = "[smiley_7]";
	public static final String smiley_8 = "[smiley_8]";
	public static final String smiley_9 = "[smiley_9]";
	public static final String smiley_10 = "[smiley_10]";
	public static final String smiley_11 = "[smiley_11]";
	public static final String smiley_12 = "[smiley_12]";
	public static final String smiley_13 = "[smiley_13]";
	public static final String smiley_14 = "[smiley_14]";
	public static final String smiley_15 = "[smiley_15]";
	public static final String smiley_16 = "[smiley_16]";
	public static final String smiley_17 = "[smiley_17]";
	public static final String smiley_18 = "[smiley_18]";
	public static final String smiley_19 = "[smiley_19]";
	public static final String smiley_20 = "[smiley_20]";
	public static final String smiley_21 = "[smiley_21]";
	public static final String smiley_22 = "[smiley_22]";
	public static final String smiley_23 = "[smiley_23]";
	public static final String smiley_24 = "[smiley_24]";
	public static final String smiley_25 = "[smiley_25]";
	public static final String smiley_26 = "[smiley_26]";
	public static final String smiley_27 = "[smiley_27]";
	public static final String smiley_28 = "[smiley_28]";
	public static final String smiley_29 = "[smiley_29]";
	public static final String smiley_30 = "[smiley_30]";
	public static final String smiley_31 = "[smiley_31]";
	public static final String smiley_32 = "[smiley_32]";
	public static final String smiley_33 = "[smiley_33]";
	public static final String smiley_34 = "[smiley_34]";
	public static final String smiley_35 = "[smiley_35]";

	/** 表情文字 -> 图片名 */
	private static final Map<String, String> expressions = new LinkedHashMap<String, String>();
	/**
	 * Matches "[", then one or more characters other than brackets, then "]"; in "[a[b]" only
	 * "[b]" matches.
	 */
	private static final Pattern pattern = Pattern.compile("\\[[^\\[\\]]+\\]");

	static {
		for (Field field : EmojiParser.class.getFields()) {
			// getFields returns only public fields, and the type and prefix checks limit them to
			// the smiley_ String constants.
			if (field.getType() == String.class && field.getName().startsWith("smiley_")) {
				try {
					// get(null) reads a static field; the key is the token text and the value is
					// the field name, which is also the drawable name.
					expressions.put((String) field.get(null), field.getName());
				} catch (IllegalAccessException e) {
				}
			}
		}
	}

	/**
	 * 是否是一个表情
	 */
	public static boolean isExpression(String text) {
		// Requires an exact match of the whole string, so "[smiley_1] " with a trailing space
		// returns false.
		return text != null && expressions.containsKey(text);
	}

	/**
	 * 把文字中的表情换成图片
	 */
	public static Spannable parse(Context context, String text) {
		// Null text becomes an empty spannable, so callers always get a non-null result.
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
		Matcher matcher = pattern.matcher(spannable);
		while (matcher.find()) {
			String name = expressions.get(matcher.group());
			// Bracketed text that is not an expression, such as "[photo]", stays as plain text.
			if (name == null) {
				continue;
			}
			// getIdentifier returns 0 when no drawable of that name exists, which leaves the token
			// as text.
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId != 0) {
				// Example: in "hi[smiley_3]!" the span covers indices 2 to 12, and
				// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the image.
				spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
