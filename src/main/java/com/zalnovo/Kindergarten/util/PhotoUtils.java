/*
 * Starts the system camera, gallery picker and crop screens with startActivityForResult, and turns
 * a gallery result into a file path. A typical flow is createImagePath or createCropPath for an
 * output file, then openCamera or openGallery, then startCrop on the returned Uri with a crop
 * path. Camera and crop write straight into the given file, while a gallery result is resolved by
 * getPathFromUri. That method tries a plain file path, then document-provider rules or the
 * MediaStore data column, and finally copies the content into a new image file. Each launcher
 * catches a missing handler activity and shows a toast instead.
 */
package com.zalnovo.Kindergarten.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @description 拍照、相册选图、裁剪。结果都回到调用界面的 onActivityResult：
 * 相册 4（4.4 以下为 0），拍照 1，裁剪 2。
 * 拍照和裁剪的结果写到调用方给的路径里，相册的结果用 getPathFromUri 取路径。
 */
public class PhotoUtils {

	/** 4.4 以下的相册 */
	private static final int REQUEST_GALLERY_OLD = 0;
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_CROP = 2;
	/** 4.4 及以上的相册 */
	private static final int REQUEST_GALLERY = 4;

	/** 裁剪输出的边长 */
	private static final int CROP_SIZE = 480;

	// ---------------------------------------------------------------- 路径

	/**
	 * 新的图片路径（拍照的输出文件）
	 */
	public static String createImagePath(Context context) {
		// ImageUtils supplies the new file name; the parent directory is created here so that
		// callers can write to the path right away.
		String path = new ImageUtils(context).newImagePath();
		makeParentDirs(path);
		return path;
	}

	public static String createFilePath(Context context) {
		return createImagePath(context);
	}

	/**
	 * 新的裁剪结果路径：与拍照文件同目录，文件名带 _crop
	 */
	public static String createCropPath(Context context) {
		// createImagePath already created the parent directory, so the crop file shares it; each
		// call yields a fresh name, not the camera path.
		String path = createImagePath(context);
		// The dot must come after the last '/', so a dot in a directory name is not taken as an
		// extension. For example, .../img/123.jpg becomes .../img/123_crop.jpg, while .../a.b/123
		// becomes .../a.b/123_crop.
		int dot = path.lastIndexOf('.');
		if (dot > path.lastIndexOf('/')) {
			return path.substring(0, dot) + "_crop" + path.substring(dot);
		}
		return path + "_crop";
	}

	private static void makeParentDirs(String path) {
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	// ---------------------------------------------------------------- 拍照、相册

	/**
	 * 拍照，照片存到 path
	 */
	public static void openCamera(Activity activity, String path) {
		makeParentDirs(path);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera app to write the full photo to this file instead of
		// returning it in the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		try {
			activity.startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
		}
	}

	public static void takePhoto(Activity activity, String path) {
		openCamera(activity, path);
	}

	/**
	 * 打开相册选一张图
	 */
	public static void openGallery(Activity activity) {
		Intent intent;
		int requestCode;
		// KitKat and later use ACTION_PICK on the images table with request code 4; older releases
		// use ACTION_GET_CONTENT with code 0, so onActivityResult must handle both codes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			requestCode = REQUEST_GALLERY;
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			requestCode = REQUEST_GALLERY_OLD;
		}
		intent.setDataAndType(intent.getData(), "image/*");
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的相册", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开相册；path 是调用方为随后的裁剪准备的路径，选图本身用不到
	 */
	public static void openGallery(Activity activity, String path) {
		openGallery(activity);
	}

	public static void pickPhoto(Activity activity, String path) {
		openGallery(activity);
	}

	// ---------------------------------------------------------------- 裁剪

	/**
	 * 把 source 裁成正方形，存到 outPath
	 */
	public static void startCrop(Activity activity, Uri source, String outPath) {
		makeParentDirs(outPath);
		// Depends on whichever installed app answers this action. The extras ask for a 1:1 crop
		// scaled to 480x480 and written as JPEG to outPath.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("scale", true);
		// With return-data false, no bitmap travels in the result Intent; the caller reads the
		// file at outPath instead.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		try {
			activity.startActivityForResult(intent, REQUEST_CROP);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的图片裁剪", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This and the four methods below all delegate unchanged to startCrop.
	 */
	public static void startCropFromGallery(Activity activity, Uri source, String outPath) {
		startCrop(activity, source, outPath);
	}

	public static void cropCameraImage(Activity activity, Uri source, String outPath) {
		startCrop(activity, source, outPath);
	}

	public static void cropPickedImage(Activity activity, Uri source, String outPath) {
		startCrop(activity, source, outPath);
	}

	public static void cropCameraPhoto(Activity activity, Uri source, String outPath) {
		startCrop(activity, source, outPath);
	}

	public static void cropAlbumPhoto(Activity activity, Uri source, String outPath) {
		startCrop(activity, source, outPath);
	}

	// ---------------------------------------------------------------- 相册结果

	/**
	 * 相册返回的 uri 对应的文件路径。查不到文件路径时（例如云端相册）把内容复制到一个新文件，返回它的路径
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || "file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		String path = null;
		// Document Uris exist only from KitKat on, so the version check guards the isDocumentUri
		// call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			path = getDocumentPath(context, uri);
		} else if ("content".equalsIgnoreCase(scheme)) {
			path = queryDataColumn(context, uri, null, null);
		}
		// A path is accepted only if the file really exists; an empty result or a stale
		// data-column path falls through to copying the stream.
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			return path;
		}
		// Each fallback creates a new file in the image directory, and this method does not remove
		// it.
		return copyToFile(context, uri);
	}

	private static String getDocumentPath(Context context, Uri uri) {
		String docId = DocumentsContract.getDocumentId(uri);
		String authority = uri.getAuthority();
		if ("com.android.externalstorage.documents".equals(authority)) {
			// Document ids have the form type:value. Only the primary volume maps to a path:
			// primary:DCIM/a.jpg becomes the external storage root plus /DCIM/a.jpg, and other
			// volumes give null.
			String[] split = docId.split(":");
			if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
		} else if ("com.android.providers.downloads.documents".equals(authority)) {
			try {
				// Download ids are expected to be numeric. A non-numeric id throws
				// NumberFormatException and yields null, which leaves getPathFromUri to copy the
				// stream.
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
				return queryDataColumn(context, contentUri, null, null);
			} catch (NumberFormatException e) {
				return null;
			}
		} else if ("com.android.providers.media.documents".equals(authority)) {
			String[] split = docId.split(":");
			if (split.length > 1) {
				Uri contentUri;
				// Any prefix other than video or audio is looked up in the images table, with
				// split[1] matched against _ID; for example, image:42 queries images where _ID=42.
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				}
				return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
						new String[] { split[1] });
			}
		}
		return null;
	}

	private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			// Only the DATA column is requested and only the first row is read. A missing column,
			// an empty cursor or any exception returns null, and the cursor is closed in finally
			// on every path, including the early return.
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String copyToFile(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			// The copy target comes from createImagePath, so it lands in the same directory as
			// camera shots, with its parent already created.
			String path = createImagePath(context);
			out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
