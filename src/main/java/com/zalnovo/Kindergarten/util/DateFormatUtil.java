/*
 * Formats epoch-millisecond times as strings using the China locale. formatDate and formatFileDate
 * both go through formatTime with a fixed pattern.
 */
package com.zalnovo.Kindergarten.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

	// 自定义格式
	public static String formatTime(long time, String pattern) {
		// A new formatter is built on every call, so no SimpleDateFormat state is shared between
		// callers.
		SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.CHINA);
		return df.format(new Date(time));
	}

	// yyyy-MM-dd
	public static String formatDate(long time) {
		return formatTime(time, "yyyy-MM-dd");
	}

	// 文件最后修改日期，文件不存在时返回 1970-01-01
	public static String formatFileDate(String path) {
		File file = new File(path);
		if(file.exists()){
			return DateFormatUtil.formatDate(file.lastModified());
		}else{
			return "1970-01-01";
		}
	}
}
