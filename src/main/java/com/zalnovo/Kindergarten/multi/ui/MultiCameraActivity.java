/*
 * Hosts ImageGridFragment in the image_grid container and acts as its CameraHelper listener. When
 * a file is reported selected, the activity returns that file's absolute path as a one-element
 * list under "select_result" with RESULT_OK, then finishes. The back key finishes without setting
 * a result.
 */
package com.zalnovo.Kindergarten.multi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.BaseFragmentActivity;
import com.zalnovo.Kindergarten.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图选择
 */
public class MultiCameraActivity extends BaseFragmentActivity implements
		CameraHelper.OnSelectListener {

	private Context context;
	public static boolean cameraActive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base activity's onCreate already has the
		// content view in place.
		setContentView(R.layout.multi_image_selector);
		super.onCreate(savedInstanceState);
		context = this;
		CommonUtils.print("Camera-=-=-=-=-=MultiCameraActivity");
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.image_grid,
						Fragment.instantiate(this,
								ImageGridFragment.class.getName(), null))
				.commit();
	}

	/**
	 * The start, error and cancel callbacks do nothing, so the activity stays open after an error
	 * or a cancel.
	 */
	@Override
	public void onStart(String btnName) {

	}

	@Override
	public void onError(String btnName) {

	}

	@Override
	public void onCancel(String btnName) {

	}

	@Override
	public void onFileSelected(File file) {
		if (file != null) {
			returnSelectedFile(file);
		}
	}

	/**
	 * A null file is ignored, and the activity then stays open.
	 */
	public void returnSelectedFile(File file) {

		if (file != null) {
			ArrayList<String> resultList = new ArrayList<String>();
			Intent data = new Intent();
			resultList.add(file.getAbsolutePath());
			data.putStringArrayListExtra("select_result",
					resultList);
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and finishes with no result set. Every other key is passed to the
		// superclass.
		boolean returnValue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			CommonUtils.debug(context, "back");
			finish();
			break;
		default:
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;

	}

}
