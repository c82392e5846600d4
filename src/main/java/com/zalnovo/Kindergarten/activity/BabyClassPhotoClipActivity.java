/*
 * Lets the user crop one image and uploads the result for a class. The image path and class id
 * come from the "path" and "class_id" extras that openClip sets. The crop output path is created
 * once, before any button is pressed. The cancel and confirm buttons use listener objects that
 * hold this activity. uploadPhoto posts the class id and the cropped file to the same endpoint the
 * gallery screen uses. onDestroy frees the bitmap and then runs the base clean-up.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.ImageUtils;
import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.classphoto.ClipImageLayout;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 班级集锦图片裁剪
 */
public class BabyClassPhotoClipActivity extends BaseActivity {
	private Button cancelButton;
	private Button okButton;
	Context context;
	private String classId;
	// 图片文件的存放路径
	private String photoPath = null;
	String croppedPath;
	/**
	 * 文件操作工具类
	 */
	private ImageUtils fileHelper;
	/**
	 * 裁剪控件
	 */
	ClipImageLayout clipLayout;
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_class_photo_clip);
		this.context = this;
		initViews();
	}

	private void initViews() {
		this.cancelButton = (Button) findViewById(R.id.bt_photo_cancle);
		this.okButton = (Button) findViewById(R.id.bt_photo_ok);
		// getExtras() must not be null here, because the extras are read without a check.
		String filePath = (String) getIntent().getExtras().get("path");
		classId = getIntent().getStringExtra("class_id");
		fileHelper = new ImageUtils(context);
		clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		clipLayout.setHorizontalPadding(1);
		clipLayout.setImageDrawable(filePath);
		// The destination file path is fixed at start-up, so the upload sends whatever file sits
		// at this path.
		croppedPath = PhotoUtils.createCropPath(this);
		
		this.cancelButton.setOnClickListener(new FinishClickListener(this));
		this.okButton.setOnClickListener(new ClipConfirmClickListener(this));
	}

	/**
	 * 上传一张图片到服务器
	 */
	final void uploadPhoto() {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("classId", classId);
		// The file is attached only when the path is non-empty. A missing file is only logged, and
		// the request still goes out.
		if(!TextUtils.isEmpty(croppedPath)){
			try {
				params.put("file", new File(croppedPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		RequestHelper.requestPost(context, params,UrlConstants.setClassWonderfulList,
				new PhotoUploadCallback(this));
	}

	@Override
	protected void onDestroy() {
		recycle();
		// recycle() above frees only the bitmap; the base clean-up (requests, activity list) runs here.
		super.recycle();
		super.onDestroy();
	}

	@Override
	public void recycle() {
		// The check stops a second recycle on a bitmap that is already freed. Clearing the field
		// makes later calls do nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}

}
