/*
 * Shows the image named by the intent's "path" extra inside a clipping layout and wires the cancel
 * and confirm buttons to listener classes that receive this activity. It also reads the school
 * event flag and class id from the intent and keeps the path returned by PhotoUtils.createCropPath
 * in userId.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.view.classphoto.ClipImageLayout;

/**
 * 
 * <pre>
 * 	幼儿园照片裁剪界面
 * </pre>
 * 
 */
public class SchoolPhotoClipActivity extends BaseActivity {

	/**
	 * 裁剪区域
	 */
	ClipImageLayout clipLayout;

	/**
	 * 取消 和 完成 按钮
	 */
	private Button cancelButton, okButton;

	private com.zalnovo.Kindergarten.util.ImageUtils photoHelper;

	Bitmap bitmap;
	private String pendingPath = null;
	int schoolEvent = 0;
	String userId;// 用户ID

	private Context context;
	private String classId;// 班级ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.baby_class_photo_clip);
		context = SchoolPhotoClipActivity.this;

		initViews();
	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.bt_photo_cancle);
		okButton = (Button) findViewById(R.id.bt_photo_ok);

		Intent intent = getIntent();
		// getExtras is dereferenced directly, so the launching intent must carry extras that
		// include "path".
		String path = (String) intent.getExtras().get("path");

		schoolEvent = intent.getIntExtra("event_school", 0);
		classId = getIntent().getStringExtra("class_id");

		photoHelper = new com.zalnovo.Kindergarten.util.ImageUtils(context);

		// 裁剪区域
		clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		clipLayout.setHorizontalPadding(1);

		clipLayout.setImageDrawable(path);

		// userId holds the crop output path created here, not a user id.
		userId = com.zalnovo.Kindergarten.util.PhotoUtils.createCropPath(SchoolPhotoClipActivity.this);

		// 取消
		cancelButton.setOnClickListener(new SchoolPhotoClipCloseListener(this));

		// 完成
		okButton.setOnClickListener(new SchoolPhotoClipConfirmListener(this));

	}

	@Override
	protected void onDestroy() {

		recycle();

		super.onDestroy();
	}

	@Override
	public void recycle() {
		// The guard and the nulling make recycle safe to call again: a second call skips straight
		// to super.recycle.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		super.recycle();
	}

}
