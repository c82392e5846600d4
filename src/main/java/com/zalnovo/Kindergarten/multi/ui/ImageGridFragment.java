/*
 * Shows device images from MediaStore in a three-column grid, optionally with a camera cell first,
 * and lets the user pick one image or several. onCreateView starts a background query whose path
 * list reaches loadHandler, which replaces images and refreshes ImageAdapter. Taps go through
 * onItemClick. In single mode, taps and camera results are passed through onFileSelected to the
 * host activity if it implements CameraHelper.OnSelectListener. In multi mode, taps toggle paths
 * in selected, capped at maxCount, and notify a Callback host. The pending photo path and the
 * selection are saved and restored across recreation.
 */
package com.zalnovo.Kindergarten.multi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：读取手机图库（MediaStore）中的图片，第一格可以拍照。
 * 参数 show_camera、max_select_count、select_count_mode（0单选，1多选），没有参数时单选并显示拍照。
 * 单选或拍照得到的文件交给宿主的 {@link CameraHelper.OnSelectListener#onFileSelected}；
 * 多选的变化通知实现了 {@link Callback} 的宿主，结果用 {@link #getSelected()} 取。
 */
public class ImageGridFragment extends Fragment implements CameraHelper.OnSelectListener,
		AdapterView.OnItemClickListener {

	/**
	 * Argument keys read in onCreate; they are the same strings as MultiImageSelectorActivity's
	 * extras, so the activity's values map directly.
	 */
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_MAX_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;
	/**
	 * Bundle keys for the pending camera photo path and the multi-select list, written in
	 * onSaveInstanceState and read back in onCreate.
	 */
	private static final String KEY_PHOTO_PATH = "photo_path";
	private static final String KEY_SELECTED = "selected";

	/**
	 * 多选时选中项变化的回调
	 */
	public interface Callback {
		public void onSelectionChanged(List<String> selected);
	}

	private Context context;
	private GridView gridView;
	private TextView emptyText;
	private ImageAdapter adapter;
	private CameraHelper cameraHelper;
	private DisplayImageOptions options;

	/**
	 * Defaults used when there are no arguments; onCreate clamps maxCount to at least 1.
	 */
	private boolean showCamera = true;
	private int maxCount = 9;
	private int mode = MODE_SINGLE;
	/**
	 * images holds gallery paths in display order, without the camera cell. selected holds chosen
	 * paths in pick order and is the same list that getSelected returns and Callback receives.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();

	/**
	 * Handles the path list on the looper of the thread that built the fragment. The isAdded check
	 * drops results that arrive after the fragment is detached. The empty text shows only when
	 * there is no camera cell, because with one the grid is never empty.
	 */
	private Handler loadHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (!isAdded()) {
				return;
			}
			images.clear();
			images.addAll((List<String>) msg.obj);
			adapter.notifyDataSetChanged();
			emptyText.setVisibility(images.isEmpty() && !showCamera ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			showCamera = args.getBoolean(EXTRA_SHOW_CAMERA, true);
			maxCount = args.getInt(EXTRA_MAX_COUNT, 9);
			mode = args.getInt(EXTRA_SELECT_MODE, MODE_SINGLE);
		}
		// A zero or negative limit would refuse every multi-select pick, so it is raised to 1.
		if (maxCount < 1) {
			maxCount = 1;
		}
		// This fragment is passed in both roles; its OnSelectListener methods below relay what the
		// helper reports to the host activity.
		cameraHelper = new CameraHelper(this, this);
		// Restores the pending photo path so onActivityResult can still locate the picture after
		// recreation, and restores the multi-select list.
		if (savedInstanceState != null) {
			cameraHelper.setPhotoPath(savedInstanceState.getString(KEY_PHOTO_PATH));
			ArrayList<String> saved = savedInstanceState.getStringArrayList(KEY_SELECTED);
			if (saved != null) {
				selected = saved;
			}
		}
		// Thumbnails are cached in memory and turned by their EXIF orientation.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.considerExifParams(true).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context is set here, not in onCreate. The adapter, the toasts and loadImages all use it,
		// so they work only once the view exists.
		context = getActivity();
		View rootView = inflater.inflate(R.layout.multi_image_grid, container, false);
		gridView = (GridView) rootView.findViewById(R.id.grid);
		emptyText = (TextView) rootView.findViewById(R.id.grid_empty);
		// Three columns matches getView, which sizes each cell to a third of the grid width.
		gridView.setNumColumns(3);
		adapter = new ImageAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		emptyText.setText("相册中没有图片");
		emptyText.setVisibility(View.GONE);
		// Runs each time the view is created, so coming back to the fragment reloads the list.
		loadImages();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_PHOTO_PATH, cameraHelper.getPhotoPath());
		outState.putStringArrayList(KEY_SELECTED, selected);
	}

	/**
	 * 在后台线程按时间倒序读取图库中的图片路径，只保留存在的文件
	 */
	private void loadImages() {
		// Captures the application context so the worker thread keeps no reference to the
		// activity.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> paths = new ArrayList<String>();
				Cursor cursor = null;
				try {
					// Reads only the file-path column, skips zero-size rows, and orders newest
					// first by DATE_ADDED.
					cursor = appContext.getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media.DATA },
							MediaStore.Images.Media.SIZE + ">0", null,
							MediaStore.Images.Media.DATE_ADDED + " DESC");
					while (cursor != null && cursor.moveToNext()) {
						String path = cursor.getString(0);
						// Index rows can outlive their files, so each path is checked on disk
						// before it is listed.
						if (path != null && new File(path).exists()) {
							paths.add(path);
						}
					}
				} catch (Exception e) {
					// 没有读取权限等，按没有图片处理
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// Sent even after an exception, with whatever was collected. An empty list then
				// shows the empty text when there is no camera cell.
				loadHandler.obtainMessage(0, paths).sendToTarget();
			}
		}).start();
	}

	/** 多选时已选的图片路径 */
	public ArrayList<String> getSelected() {
		// Returns the live list, not a copy; the activity copies it before putting it in a result.
		return selected;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The camera cell exists only at position 0 when showCamera is true. In multi mode the
		// activity appends the photo to the current selection, so the camera is refused once the
		// limit is reached.
		if (showCamera && position == 0) {
			if (mode == MODE_MULTI && selected.size() >= maxCount) {
				Toast.makeText(context, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			cameraHelper.takePhoto();
			return;
		}
		// getItem shifts by one when the camera cell is shown, so position 1 maps to images[0].
		String path = (String) adapter.getItem(position);
		if (mode == MODE_SINGLE) {
			onFileSelected(new File(path));
			return;
		}
		// Deselecting always works; only adding is capped. Example: with maxCount 9 and 9
		// selected, tapping a tenth image shows the toast and changes nothing.
		if (selected.contains(path)) {
			selected.remove(path);
		} else {
			if (selected.size() >= maxCount) {
				Toast.makeText(context, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			selected.add(path);
		}
		// Redraws the cells so the check boxes follow selected, then gives the host the new list
		// so it can update its count.
		adapter.notifyDataSetChanged();
		Activity host = getActivity();
		if (host instanceof Callback) {
			((Callback) host).onSelectionChanged(selected);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper sees the result first; any result it does not claim goes to the default
		// handling.
		if (!cameraHelper.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 相机的回调转给宿主
	@Override
	public void onStart(String btnName) {
		CameraHelper.OnSelectListener host = getSelectListener();
		if (host != null) {
			host.onStart(btnName);
		}
	}

	@Override
	public void onError(String btnName) {
		// Shows its own toast before relaying, so the user is told even when the host does nothing
		// on error.
		Toast.makeText(context, "无法打开相机", Toast.LENGTH_SHORT).show();
		CameraHelper.OnSelectListener host = getSelectListener();
		if (host != null) {
			host.onError(btnName);
		}
	}

	@Override
	public void onCancel(String btnName) {
		CameraHelper.OnSelectListener host = getSelectListener();
		if (host != null) {
			host.onCancel(btnName);
		}
	}

	@Override
	public void onFileSelected(File file) {
		// Single-mode taps and camera results both arrive here; with no listening host the file is
		// dropped.
		CameraHelper.OnSelectListener host = getSelectListener();
		if (host != null) {
			host.onFileSelected(file);
		}
	}

	/** 宿主Activity实现了OnSelectListener时返回它，否则返回null */
	private CameraHelper.OnSelectListener getSelectListener() {
		Activity activity = getActivity();
		return activity instanceof CameraHelper.OnSelectListener
				? (CameraHelper.OnSelectListener) activity : null;
	}

	/**
	 * Maps grid positions to images, with an optional camera cell at 0 for which getItem returns
	 * null; getView uses that null to draw the camera icon.
	 */
	class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Example: 20 images with the camera shown gives 21 cells.
			return images.size() + (showCamera ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			if (showCamera) {
				return position == 0 ? null : images.get(position - 1);
			}
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.multi_image_grid_item,
						parent, false);
				// Makes a new cell a square one third of the grid width. At first layout the
				// parent width can be 0; then the inflated layout params are kept.
				int size = parent.getWidth() / 3;
				if (size > 0) {
					convertView.setLayoutParams(new AbsListViewParams(size));
				}
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_image);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.grid_check);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String path = (String) getItem(position);
			if (path == null) {
				// Cancels any pending load on a recycled view so a late thumbnail cannot overwrite
				// the camera icon.
				ImageLoader.getInstance().cancelDisplayTask(imageView);
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				imageView.setImageResource(R.drawable.multi_image_camera);
				checkBox.setVisibility(View.GONE);
			} else {
				ImageLoader.getInstance().displayImage("file://" + path, imageView, options);
				checkBox.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
				checkBox.setChecked(selected.contains(path));
				// 点击由网格处理
				checkBox.setClickable(false);
				// A focusable child inside a grid cell would keep the grid's item listener from
				// getting the tap.
				checkBox.setFocusable(false);
			}
			return convertView;
		}
	}

	/** 正方形的格子 */
	static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
		AbsListViewParams(int size) {
			super(size, size);
		}
	}
}
