/*
 * Resolves one app directory per type and creates it. The directory sits under getExternalFilesDir
 * when external storage is mounted, otherwise under getFilesDir. sync computes dirPath at
 * construction and again after clearCache, so the path follows the current storage state; every
 * getter reads that cached dirPath. Any type other than 3 or 4 maps to the cache folder.
 */
package com.zalnovo.Kindergarten.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的文件目录。type：1 缓存（拍照、裁剪、视频、安装包），3 文件（通知附件），4 音乐下载。
 * 外部存储可用时放在应用的外部文件目录下，否则放在内部文件目录下。
 */
public class StorageHelper {
	private static final int TYPE_CACHE = 1;
	private static final int TYPE_FILE = 3;
	private static final int TYPE_MUSIC = 4;

	/** 下载的音乐文件后缀 */
	public final String fileSuffix = ".mp3";
	public final String suffix = fileSuffix;

	/** 目录路径，以“/”结尾 */
	public String dirPath;

	private final Context context;
	private final int type;

	public StorageHelper(Context context, int type) {
		// The application context is kept, so a short-lived Activity passed in is not held by the
		// helper.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.type = type;
		sync();
	}

	/** 重新确定目录（存储卡可能已插拔）并在不存在时创建 */
	public void sync() {
		File dir = new File(getRoot(), getSubDir());
		// A failed mkdirs is only logged; dirPath is still set to the intended path.
		if (!dir.exists() && !dir.mkdirs()) {
			AppUtils.log("StorageHelper", "mkdirs failed: " + dir);
		}
		// The trailing separator lets callers append a file name directly, for example the music
		// dirPath plus name plus fileSuffix.
		dirPath = dir.getAbsolutePath() + File.separator;
	}

	private File getRoot() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File external = context.getExternalFilesDir(null);
			if (external != null) {
				return external;
			}
		}
		return context.getFilesDir();
	}

	private String getSubDir() {
		switch (type) {
		case TYPE_FILE:
			return "file";
		case TYPE_MUSIC:
			return "music";
		case TYPE_CACHE:
		default:
			return "cache";
		}
	}

	/** 目录路径，以“/”结尾 */
	public String getDirPath() {
		return dirPath;
	}

	/** 下载目录，不带结尾的“/” */
	public String getDownloadDir() {
		// Drops the last character, which is the separator added by sync.
		return dirPath.substring(0, dirPath.length() - 1);
	}

	/** 缓存目录，以“/”结尾 */
	public String getCachePath() {
		return dirPath;
	}

	/** 目录下是否有这个文件 */
	public boolean exists(String fileName) {
		return fileName != null && new File(dirPath, fileName).isFile();
	}

	public boolean exists(Context context, String fileName) {
		return exists(fileName);
	}

	public boolean fileExists(Context context, String fileName) {
		return exists(fileName);
	}

	/** 删除目录下的全部内容，成功返回 true */
	public boolean clearCache() {
		File dir = new File(dirPath);
		// Only the contents are deleted. The directory itself remains, and sync recreates it if it
		// is missing.
		boolean success = deleteContents(dir);
		sync();
		return success;
	}

	private static boolean deleteContents(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null for a missing or unreadable directory, which counts as nothing to
		// delete.
		if (files == null) {
			return true;
		}
		boolean success = true;
		for (File file : files) {
			if (file.isDirectory()) {
				// Subdirectories are emptied first because File.delete fails on a non-empty
				// directory. success becomes false if any single delete fails, and the loop still
				// goes on.
				success &= deleteContents(file);
			}
			success &= file.delete();
		}
		return success;
	}

	/** 文件或目录（含子目录）的总字节数 */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFileSize(child);
			}
		}
		return size;
	}
}
