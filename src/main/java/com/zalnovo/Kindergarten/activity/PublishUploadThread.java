/*
 * Background thread that prepares the selected images for upload. Each path is decoded to a
 * sampled bitmap and saved under a new indexed path; if decoding fails, the original file is used.
 * Each file goes into RequestParams as file0, file1 and so on. The finished params then go to the
 * activity's handler as msg.obj, so the request is submitted there, off this thread.
 */
package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 发布精彩集锦图片处理线程
 * 
 */
class PublishUploadThread extends Thread {

	final BabyWonderfulPublishActivity activity;

	PublishUploadThread(BabyWonderfulPublishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		RequestParams params = new RequestParams();
		// 对图片进行压缩处理，无法解码的图片直接使用原文件
		ImageUtils imageUtils = new ImageUtils(activity.context);
		for (int i = 0; i < activity.selectedImages.size(); i++) {
			String path = activity.selectedImages.get(i);
			Bitmap bitmap = imageUtils.decodeSampledBitmap(path);
			File file;
			if (bitmap != null) {
				String comPAth = imageUtils.newIndexedImagePath(i);
				String compressPath = imageUtils.saveBitmapToPath(bitmap,
						comPAth);
				file = new File(compressPath);
				AppUtils.logIndexed(i, "comPAth===" + comPAth);
			} else {
				file = new File(path);
				AppUtils.logIndexed(i, "path===" + path);
			}
			try {
				// A file that cannot be opened is logged and left out, so keys can have gaps, e.g.
				// file0 and file2 with no file1.
				params.put("file" + i, file);
			} catch (FileNotFoundException e) {
				AppUtils.logIndexed(i, "FileNotFoundException===" + e.getMessage());
				e.printStackTrace();
			}
		}
		// Message 0 is sent even when no image was selected or every file failed, and params is
		// then empty.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = params;
		activity.handler.sendMessage(msg);
	}
}
