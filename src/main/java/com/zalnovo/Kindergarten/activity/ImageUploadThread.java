/*
 * Prepares the chosen images off the UI thread. For each path in the activity's imagePaths it
 * decodes a sampled bitmap, saves it to an indexed path and attaches that file, or the original
 * file when decoding gives null. The filled RequestParams then goes to the activity's handler as
 * message what 0.
 */
package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;

class ImageUploadThread extends Thread {

    final MultiImagePublishActivity activity;

    ImageUploadThread(MultiImagePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        RequestParams params = new RequestParams();
        ImageUtils imageUtils = new ImageUtils(activity.context);
        for (int i = 0; i < activity.imagePaths.size(); i++) {
            String originPath = activity.imagePaths.get(i);
            File file = null;
            Bitmap bitmap = imageUtils.decodeSampledBitmap(originPath);
            if (bitmap != null) {
                // The index keeps saved copies apart, and the key follows it: the third image
                // becomes "file2".
                String pathX = imageUtils.newIndexedImagePath(i);
                String filePath = imageUtils.saveBitmapToPath(bitmap, pathX);
                file = new File(filePath);
            } else {
                file = new File(originPath);
            }
            try {
                // A missing file is only logged; its key is left out and the loop carries on with
                // the next image.
                params.put("file" + i, file);
            } catch (FileNotFoundException e) {
                AppUtils.log(i, "FileNotFoundException===" + e.getMessage());
                e.printStackTrace();
            }
        }

        Message msg = new Message();
        msg.what = 0;
        msg.obj = params;
        activity.handler.sendMessage(msg);
    }
}
