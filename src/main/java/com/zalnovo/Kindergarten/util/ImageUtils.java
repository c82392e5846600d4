/*
 * Decodes, rotates, JPEG-compresses and saves photos, and sizes views from screen width and bitmap
 * dimensions. compressImageToPath and saveBitmapToPath set the shared outputFile and then call
 * compressBitmapStream, which writes through writeToOutputFile. decodeSampledBitmap downsamples to
 * roughly 480 px and uses readRotationDegree and rotateBitmap to apply the EXIF orientation.
 * saveBitmapToFile instead writes compressBitmapBytes output to an explicit path.
 */
package com.zalnovo.Kindergarten.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnovo.Kindergarten.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {
	/**
	 * Destination for writeToOutputFile; it must be set by compressImageToPath or saveBitmapToPath
	 * before compressBitmapStream is called directly.
	 */
	private File outputFile;
	private Context context;
	public ImageUtils(Context context) {
		this.context = context;

	}

	/**
	 * Returns toFile even when decoding fails, in which case nothing is written.
	 */
	public String compressImageToPath(String srcFile, String toFile) {
		outputFile = new File(toFile);

		Bitmap bitmap = decodeSampledBitmap(srcFile);
		if (bitmap != null) {
			compressBitmapStream(bitmap);
		}
		return toFile;
	}

	public String saveBitmapToPath(Bitmap bit, String toFile) {
		outputFile = new File(toFile);

		if (bit != null) {
			compressBitmapStream(bit);
		}
		return toFile;
	}

	public Bitmap decodeSampledBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Calculate inSampleSize
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		final int width = options.outWidth;
		final int height = options.outHeight;
		// The sample size is the smaller of the two 480 ratios; for example, 2000x1500 gives 4 and
		// 3, so 3. Under 480 in either dimension gives 0, which BitmapFactory treats as 1.
		final int wm = width / 480;
		final int hm = height / 480;
		final int min = hm <= wm ? hm : wm;
		options.inSampleSize = min;
		// RGB_565 uses 2 bytes per pixel instead of 4, halving decode memory at the cost of alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inJustDecodeBounds = false;
		Bitmap bit = null;
		try {
			bit = BitmapFactory.decodeFile(path, options);

		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
			// Null signals the out-of-memory case to callers, such as compressImageToPath, which
			// then skips writing.
			return null;
		}
		try {
			int angle = readRotationDegree(path);
			// On out-of-memory during rotation, the unrotated bitmap is kept.
			if (angle != 0)
				bit = rotateBitmap(angle, bit);
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bit;
	}

	/**
	 * Qualities tried are 90, 90 again, then 80, 70 down to 0, stopping at the first result of 200
	 * KB or less. The result goes to outputFile, and the return value is null.
	 */
	public ByteArrayInputStream compressBitmapStream(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

		while (baos.toByteArray().length / 1024 > 200 && options >= 0) { // 循环判断如果压缩图片是否大于200kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}

		writeToOutputFile(baos.toByteArray());

		try {
			baos.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return null;
	}

	/**
	 * Same stepping as compressBitmapStream but with a 100 KB target, returning the bytes instead
	 * of writing them.
	 */
	public byte[] compressBitmapBytes(Bitmap bitmap) {
		int options = 90;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

		while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}

		return baos.toByteArray();
	}

	/**
	 * Write errors are only printed, so callers cannot tell whether the file was written; finally
	 * closes the stream even when the write fails.
	 */
	public void writeToOutputFile(byte[] fileBytes) {
		try {
			FileOutputStream out = new FileOutputStream(outputFile);
			try {
				out.write(fileBytes);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void writeBytesToFile(String path, byte[] fileBytes) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(fileBytes);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * When external storage is not mounted, nothing is written and no error is reported.
	 */
	public void saveBitmapToFile(String path, Bitmap bitmap) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			writeBytesToFile(path, compressBitmapBytes(bitmap));
		}
	}

	/**
	 * Maps the EXIF orientation to clockwise degrees; flipped, transposed or unreadable files give
	 * 0.
	 */
	public static int readRotationDegree(String file) {
		int degree = 0;
		try {
			ExifInterface exifReader = new ExifInterface(file);
			int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				degree = 0;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Produces a new filtered bitmap of the rotated size, and the input bitmap is left as is.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * The name is "IMG" plus a second-resolution timestamp, so two calls within the same second
	 * return the same path.
	 */
	public String newImagePath() {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

		String timeStamp = timeStampFormat.format(new Date());
		String fileName = "IMG" + timeStamp + ".jpg";
		StorageHelper fileUtils = new StorageHelper(context, 1);
		String path = fileUtils.getDirPath()+fileName;
		AppUtils.logDebug("getFilePath" + "  path====" +fileName);
		
		return path;
	}
	/**
	 * The position suffix keeps paths distinct when several images are named within one second.
	 */
	public String newIndexedImagePath(int position) {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

		String timeStamp = timeStampFormat.format(new Date());
		String fileName = "IMG" + timeStamp +"_"+position+ ".jpg";
		StorageHelper fileUtils = new StorageHelper(context, 1);
		String path = fileUtils.getDirPath()+fileName;
		AppUtils.logDebug("getFilePath" + "  path====" +fileName);
		
		return path;
	}
	/**
	 * 获取布局的适合的高度
	 * @param context
	 * @param view
	 * @param bitmap
	 * @return
	 */
	public static int scaleViewToBitmapWidth(Context context, View view, Bitmap bitmap){
		// Height keeps the bitmap's aspect ratio at full screen width; for example, screen 1080
		// and bitmap 540x300 give 300*1080/540 = 600. Multiplying before dividing limits integer
		// truncation.
		int width = AppUtils.getScreenWidth(context);
		int resWidth = bitmap.getWidth();
		int resHeigth = bitmap.getHeight();

		int heigth = resHeigth * width / resWidth;
		view.setLayoutParams(new RelativeLayout.LayoutParams(width, heigth));

		return heigth;
	}
	
	/**
	 * 根据所需的比例获取布局的适合的宽高
	 * @param context
	 * @param view
	 * @param baseWidth
	 * @param baseHeight
	 * @return
	 */
	public static int scaleViewToRatio(Context context, View view, int baseWidth,
			int baseHeight) {
		// Width is the screen minus the middle padding on both sides.
		int width = (int)(AppUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.common_padding_middle)*2);
		
		// For example, width 1000 with a 4:3 base gives 750.
		int height = width * baseHeight / baseWidth;
		view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		return height;
	}

	/**
	 * 树枝垂直线横向偏移
	 * 
	 * @param context
	 * @return
	 */
	public static int getTreeLineOffset(Context context) {
		// Centres the bole image within the tree width; for example, 200 and 40 give an offset of
		// 80.
		int treeWidth = (int) context.getResources().getDimension(R.dimen.growth_tree_width);
		int boleWidth = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.growth_line_bole).getWidth();
		return (treeWidth - boleWidth)/2;
	}
	/**
	 * Decodes the drawable on every call only to read its width.
	 */
	public static int getBoleWidth(Context context){
		return BitmapFactory.decodeResource(context.getResources(),
				R.drawable.growth_line_bole).getWidth();
	}
}
