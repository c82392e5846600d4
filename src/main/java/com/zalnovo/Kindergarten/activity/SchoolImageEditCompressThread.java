/*
 * Background thread that decodes a sampled bitmap from sourcePath, saves it to a new image path
 * and recycles it, then stores that file's absolute path in activity.imagePath. If decoding
 * returns null, the source path is stored instead.
 */
package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;

import java.io.File;

import com.zalnovo.Kindergarten.util.ImageUtils;

class SchoolImageEditCompressThread extends Thread {
	final SchoolImageEditActivity activity;
	final String sourcePath;
	
	SchoolImageEditCompressThread(SchoolImageEditActivity activity, String sourcePath) {
		this.activity = activity;
		this.sourcePath = sourcePath;
	}

	@Override
	public void run() {
		super.run();
		File file = null;
		ImageUtils imageUtils = new ImageUtils(activity.context);
		String savedPath = null;
		Bitmap bitmap = imageUtils.decodeSampledBitmap(sourcePath);
		if(bitmap!=null){
			savedPath=imageUtils.saveBitmapToPath(bitmap, imageUtils.newImagePath());
			file = new File(savedPath);
		} else {
			file = new File(sourcePath);
		}
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
		}
		activity.imagePath = file.getAbsolutePath();
		// Sent only after imagePath is set, because the handler reads that field.
		activity.handler.sendEmptyMessage(0);
	}
}
