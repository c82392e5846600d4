/*
 * Runs the camera intent flow for a Fragment. takePhoto chooses a pictures directory, names a
 * target file and reports onStart, then launches the camera. The fragment must forward
 * onActivityResult here, which reports the photo or a cancel. photoFile is the only state between
 * the two calls, so a host that may be recreated meanwhile saves it with getPhotoPath and restores
 * it with setPhotoPath.
 */
package com.zalnovo.Kindergarten.multi.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * 调用系统相机拍照，结果交给OnSelectListener
 */
public class CameraHelper {
	/**
	 * The host must not use this request code for anything else, because onActivityResult claims
	 * every result that carries it.
	 */
	public static final int REQUEST_CAMERA = 100;
	/** 回调中的按钮名 */
	public static final String BUTTON_CAMERA = "camera";

	/**
	 * 选择图片的回调（拍照或从图库选择）
	 */
	public interface OnSelectListener {
		/** 开始选择（如打开相机） */
		public void onStart(String btnName);

		/** 无法完成（如没有相机应用） */
		public void onError(String btnName);

		/** 用户取消 */
		public void onCancel(String btnName);

		/** 选中了一个图片文件 */
		public void onFileSelected(File file);
	}

	private Fragment fragment;
	private OnSelectListener listener;
	private File photoFile;

	public CameraHelper(Fragment fragment, OnSelectListener listener) {
		this.fragment = fragment;
		this.listener = listener;
	}

	/**
	 * 打开相机，照片保存在公共图片目录
	 */
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Activity activity = fragment.getActivity();
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The public Pictures directory comes first. If it is missing and cannot be created, the
		// app's own Pictures directory is used instead.
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		}
		// With no directory or no app for ACTION_IMAGE_CAPTURE, only onError is reported, and
		// onStart is never called.
		if (dir == null || intent.resolveActivity(activity.getPackageManager()) == null) {
			if (listener != null) {
				listener.onError(BUTTON_CAMERA);
			}
			return;
		}
		// The fallback directory may also need creating; the result of mkdirs is not checked.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name is "IMG_" plus the current time in milliseconds, then ".jpg".
		photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		// EXTRA_OUTPUT makes the camera write the full image to photoFile, so the result Intent's
		// data is not read.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		if (listener != null) {
			listener.onStart(BUTTON_CAMERA);
		}
		fragment.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 处理相机返回；不是相机的请求返回false
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes return false so that the caller can handle them itself.
		if (requestCode != REQUEST_CAMERA) {
			return false;
		}
		// Success needs RESULT_OK and the file on disk. An OK result with no file written is
		// treated as a cancel.
		if (resultCode == Activity.RESULT_OK && photoFile != null && photoFile.exists()) {
			// 通知图库有了新照片
			fragment.getActivity().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
			if (listener != null) {
				listener.onFileSelected(photoFile);
			}
		} else {
			// On cancel or failure, any file the camera left behind is removed.
			if (photoFile != null && photoFile.exists()) {
				photoFile.delete();
			}
			if (listener != null) {
				listener.onCancel(BUTTON_CAMERA);
			}
		}
		// Cleared in both branches so that a later result cannot report the same file again.
		photoFile = null;
		return true;
	}

	/** 拍照中被回收时保存路径 */
	public String getPhotoPath() {
		return photoFile == null ? null : photoFile.getAbsolutePath();
	}

	public void setPhotoPath(String path) {
		// A null path restores the no-photo state.
		photoFile = path == null ? null : new File(path);
	}
}
