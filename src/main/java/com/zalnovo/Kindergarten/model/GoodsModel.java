/*
 * Decides whether a goods item shows a discounted price.
 */
package com.zalnovo.Kindergarten.model;

import android.text.TextUtils;

import com.zalnovo.Kindergarten.util.CommonUtils2;

public class GoodsModel {

	/**
	 * Returns true only when the discount string is non-empty and the original price parses
	 * strictly greater than it. For example, ("20", "15") gives true, while ("15", "15") or ("20",
	 * "") gives false.
	 */
	public static boolean getDiscount(String original, String discout) {
		if (TextUtils.isEmpty(discout)) {
			return false;
		}
		if (CommonUtils2.parseNumber(original) <= CommonUtils2.parseNumber(discout)) {
			return false;
		}
		return true;
	}

}
