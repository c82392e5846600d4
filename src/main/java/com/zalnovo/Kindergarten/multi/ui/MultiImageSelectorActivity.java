/*
 * Hosts ImageGridFragment to pick gallery images or take a photo, and returns the chosen paths to
 * the caller as RESULT_OK with a string list under EXTRA_RESULT. On first creation the intent
 * extras are copied into the fragment's arguments; after recreation the existing fragment is
 * looked up in the container. In multi mode the top bar's right button shows the count and
 * finishes with a copy of the selection. Single picks and camera photos arrive through
 * onFileSelected and finish at once.
 */
package com.zalnovo.Kindergarten.multi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.BaseFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：从手机图库选择或拍照。
 * 参数 show_camera（是否可拍照）、max_select_count（最多张数）、select_count_mode（0单选，1多选）；
 * 结果 select_result：所选图片文件路径的ArrayList&lt;String&gt;。
 */
public class MultiImageSelectorActivity extends BaseFragmentActivity implements
		CameraHelper.OnSelectListener, ImageGridFragment.Callback {

	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	private ImageGridFragment gridFragment;
	/**
	 * The activity defaults to multi mode while the fragment on its own defaults to single; the
	 * activity always passes its mode, so its default is the one used.
	 */
	private int mode = MODE_MULTI;
	private int maxCount = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.multi_image_selector_view);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
		setTopBarTitle("图片");

		FrameLayout container = (FrameLayout) findViewById(R.id.image_grid_container);
		// Adds the fragment only on first launch; the FragmentManager restores it after
		// recreation, and adding it again would stack a second grid.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putBoolean(ImageGridFragment.EXTRA_SHOW_CAMERA,
					intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true));
			args.putInt(ImageGridFragment.EXTRA_MAX_COUNT, maxCount);
			args.putInt(ImageGridFragment.EXTRA_SELECT_MODE, mode);
			gridFragment = (ImageGridFragment) Fragment.instantiate(this,
					ImageGridFragment.class.getName(), args);
			getSupportFragmentManager().beginTransaction()
					.add(container.getId(), gridFragment).commit();
		} else {
			// Can be null if the container holds no fragment after restore, hence the null checks
			// below.
			gridFragment = (ImageGridFragment) getSupportFragmentManager().findFragmentById(
					container.getId());
		}
		if (mode == MODE_MULTI) {
			// Shows the restored count at once, because onSelectionChanged fires only on the next
			// tap.
			updateDoneButton(gridFragment != null ? gridFragment.getSelected().size() : 0);
		}
	}

	private void updateDoneButton(int count) {
		// Example: 3 of 9 selected shows 完成(3/9); the button is disabled at 0.
		setRightText("完成(" + count + "/" + maxCount + ")", -1);
		setRightTextEnabled(count > 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.topBar_right_layout && gridFragment != null) {
			// Copies the list, because the fragment keeps changing its own.
			finishWithResult(new ArrayList<String>(gridFragment.getSelected()));
		}
	}

	@Override
	public void onSelectionChanged(List<String> selected) {
		updateDoneButton(selected.size());
	}

	/**
	 * Camera start, error and cancel need nothing here; the fragment already shows a toast on
	 * error.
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

	/**
	 * 单选时选中的图片，或拍照得到的照片（多选时加在已选的后面）
	 */
	@Override
	public void onFileSelected(File file) {
		// A null file gives nothing to return, so the activity stays open.
		if (file == null) {
			return;
		}
		ArrayList<String> result = new ArrayList<String>();
		// In multi mode a new photo is appended after the current picks. The fragment's camera
		// cell is refused at the limit, so the result stays within the fragment's count.
		if (mode == MODE_MULTI && gridFragment != null) {
			result.addAll(gridFragment.getSelected());
		}
		result.add(file.getAbsolutePath());
		finishWithResult(result);
	}

	private void finishWithResult(ArrayList<String> result) {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, result);
		setResult(RESULT_OK, data);
		finish();
	}
}
