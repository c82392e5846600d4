/*
 * Lets the user edit the kindergarten photo list passed in the "list" extra: honors when type is
 * 0, environment otherwise. Items are shown in a ListView through PhotoUpdateAdapter, which shares
 * the selectedPhotos Vector and this activity's handler. Deleting and saving go through a confirm
 * dialog: mode and position must already hold the pending action when confirm_ok is pressed.
 * Saving takes one of two routes. If isLocal, it uploads the picked files as multipart to
 * addKgImgs; otherwise it posts an id/description JSON array to updateKgImgs. When the list
 * becomes empty, the right button turns into "新增" and opens MultiImageSelectorActivity; the picked
 * paths then become local items.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.PhotoUpdateAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.HttpUtils;
import com.zalnovo.Kindergarten.multi.ui.MultiImageSelectorActivity;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolUpdatePhotoActivity extends BaseActivity {
	/**
	 * Only 0 is tested: it picks the honor titles and empty texts and the "honorImageUrl" key in
	 * createPhotoItems; every other value takes the environment branch.
	 */
	private int type = 0;// 0-园所荣誉，1-园所环境
	private String title = "";
	/**
	 * True when the items are local file paths, so saving uploads files instead of sending ids and
	 * descriptions.
	 */
	boolean isLocal = false;
	/**
	 * Only deletePhoto sets this; handleBack offers to save only when it is true.
	 */
	boolean hasChanged = false;
	/**
	 * Index into both photoList and selectedPhotos, read by confirm modes 0 and 1.
	 */
	int position;
	int mode = 0;// 0-删除，1-删除服务器上的照片，2-保存
	Context context;
	private ListView listView;
	protected PhotoUpdateAdapter adapter;
	private boolean isEmpty = false;
	List<HashMap<String, Object>> photoList;
	/**
	 * The Vector the adapter displays; it starts with the same maps as photoList, and deletePhoto
	 * removes the same index from both so they stay aligned.
	 */
	Vector<HashMap<String, Object>> selectedPhotos;
	boolean canExit = true;
	private int maxSelectCount = 0;
	private final int photoRequestCode = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.school_muliti_view);
		super.onCreate(savedInstanceState);
		initData5();
	}

	private void initData5() {
		context = this;
		selectedPhotos = new Vector<HashMap<String, Object>>();
		Intent intent = getIntent();
		type = intent.getIntExtra("type", type);
		isLocal = intent.getBooleanExtra("isLocal", isLocal);
		maxSelectCount = intent.getIntExtra("maxSelectPhoto", maxSelectCount);
		if (type == 0) {
			title = "园所荣誉";
		} else {
			title = "园所环境";
		}
		setTitle(title);
		setRightView("保存", -1);
		// initView iterates this list, so the caller must supply the "list" extra.
		photoList = (List<HashMap<String, Object>>) intent
				.getSerializableExtra("list");

		initView();
	}

	private void initView() {

		// 取出选择的图片
		for (int i = 0; i < photoList.size(); i++) {
			HashMap<String, Object> maps = photoList.get(i);
			selectedPhotos.add(maps);
		}

		listView = (ListView) findViewById(R.id.mListView);
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		adapter = new PhotoUpdateAdapter(context, selectedPhotos, type, handler);
		listView.setAdapter(adapter);
		mEmptyLayout = new StateViewManager(this, listView);
	}

	/**
	 * Built during field initialisation, before onCreate, so it is non-null when initView hands it
	 * to the adapter.
	 */
	private Handler handler = new SchoolUpdatePhotoHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_ok:
			switch (mode) {
			case 0:
				deletePhoto();
				break;
			case 1:// 删除‘图片’
				String ids = (String) selectedPhotos.get(position).get("id");
				deletePhotos(type, ids);
				break;
			case 2:// 提交修改内容
				if (isLocal) {
					addPhotos(type, adapter.toVector());
				} else {
					ArrayList<String[]> arrays = adapter
							.getIdsAndDescriptions();
					String lists = buildPhotoJson(arrays);
					updatePhotos(type, lists);
				}
				break;
			}
			dismissDialog();
			break;
		case R.id.confirm_cancel:
			// handleBack always sets canExit to true. Cancel therefore discards the edits: the
			// Vector is cleared and the caller still gets RESULT_OK, with an empty "list".
			if (canExit) {
				selectedPhotos.clear();
				setResultData();
				finish();
			}
			dismissDialog();
			break;
		case R.id.topBar_left_layout:
			handleBack();
			break;
		case R.id.topBar_right_layout:
			// 无照片时选择图片，否则保存
			if (isEmpty) {

				selectPhotos();
			} else {
				if (isLocal) {
					addPhotos(type, adapter.toVector());
				} else {
					ArrayList<String[]> arrays = adapter
							.getIdsAndDescriptions();
					String lists = buildPhotoJson(arrays);
					updatePhotos(type, lists);
				}
			}

			break;
		}
	}

	private void handleBack() {
		canExit = true;
		// The save prompt appears only if there were photos and something was deleted; otherwise
		// back just finishes.
		if (photoList != null && photoList.size() > 0) {
			if (hasChanged) {
				mode = 2;
				showDialog("是否保存已修改的内容?", true);
			} else
				finish();
		} else
			finish();
	}

	private void deletePhoto() {
		// position is an int, so both calls remove by index.
		photoList.remove(position);
		selectedPhotos.remove(position);
		adapter.setItems(selectedPhotos);
		hasChanged = true;
		if (selectedPhotos.size() <= 0) {
			if (type == 0) {
				onShowEmpty("您没有荣誉哦", -1);
			} else {
				onShowEmpty("暂无园所环境", -1);
			}
			setRightView("新增", -1);
			isEmpty = true;
		} else {
			onShowLoading();
		}
	}

	private void selectPhotos() {
		Intent it = new Intent(context, MultiImageSelectorActivity.class);
		// 多选模式，最多选择 maxSelectCount 张
		it.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
		it.putExtra("max_select_count", maxSelectCount);
		startActivityForResult(it, photoRequestCode);
	}

	// 删除照片
	private void deletePhotos(int type, String ids) {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("ids", ids);

		HttpUtils.post(context, params,
				UrlConstants.delKgImgs,
				new SchoolUpdatePhotoLoadHandler(this));
	}

	/**
	 * Returns whatever selectedPhotos holds right now, with an empty shareUrl.
	 */
	final void setResultData() {
		Intent intent = new Intent();
		intent.putExtra("list", selectedPhotos);
		intent.putExtra("shareUrl", "");
		setResult(RESULT_OK, intent);
	}

	// 修改照片
	private void updatePhotos(int type, String lists) {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("lists", lists);

		HttpUtils.post(context, params,
				UrlConstants.updateKgImgs,
				new SchoolUpdatePhotoUploadHandler(SchoolUpdatePhotoActivity.this));
	}

	// 新增照片

	public void addPhotos(int type, Vector<HashMap<String, Object>> maps) {
		showLoading();
		RequestParams params = buildUploadParams(maps);
		params.put("type", type);

		HttpUtils.post(context, params,
				UrlConstants.addKgImgs,
				new SchoolUpdatePhotoDeleteHandler(SchoolUpdatePhotoActivity.this));
	}

	void finishWithResult(ApiResponse2 apiResponse) {
		Intent intent = new Intent();
		// 返回刷新后的列表
		selectedPhotos = apiResponse.getRecords();
		intent.putExtra("list", selectedPhotos);
		intent.putExtra("shareUrl", (String) apiResponse.getExtras().get(
				"shareUrl"));
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * @param arrays
	 * @return 形如 [{"id":...,"desc":...}] 的JSON字符串
	 */
	public String buildPhotoJson(ArrayList<String[]> arrays) {

		JSONArray array = new JSONArray();
		// arrays[0] holds the ids and arrays[1] the descriptions, and descriptions must be at
		// least as long as ids. For example, ids {"7","9"} and descriptions {"a",""} give
		// [{"id":"7","desc":"a"},{"id":"9","desc":""}]. If a put fails, the object is still
		// appended.
		String[] ids = arrays.get(0);
		String[] descriptions = arrays.get(1);
		for (int i = 0; i < ids.length; i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("id", ids[i]);
				obj.put("desc", descriptions[i]);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			array.put(obj);
		}
		return array.toString();
	}

	/**
	 * Each map needs a non-null "file" path; a missing file only adds a toast and leaves a gap in
	 * the numbering.
	 */
	public RequestParams buildUploadParams(Vector<HashMap<String, Object>> maps) {
		RequestParams entity = new RequestParams();
		int size = maps.size();
		// The loop reads maps from last to first, and each caption goes with its own file: with 3
		// items maps[2] gives content0/file0, maps[1] content1/file1 and maps[0] content2/file2.
		for (int i = 0; i < size; i++) {
			HashMap<String, Object> map = maps.get(size - i - 1);
			File file = new File((String) map.get("file"));
			try {
				// The file is added before content. If the file is missing, neither fileN nor
				// contentN is added.
				entity.put("file" + i, file);
				entity.put("content" + i, (String) map.get("content"));
			} catch (FileNotFoundException e) {

				e.printStackTrace();
				Toast.makeText(context, "图片文件不存在: " + file.getPath(),
						Toast.LENGTH_SHORT).show();
			}
		}
		return entity;
	}

	/**
	 * Refills the existing Vector in place so the adapter keeps the same reference. A null or
	 * empty list instead shows the empty state and switches the button to "新增".
	 */
	public void setPhotoList(Vector<HashMap<String, Object>> maps) {
		if (maps != null && maps.size() > 0) {
			selectedPhotos.clear();
			selectedPhotos.addAll(maps);
			adapter.refreshVector(selectedPhotos);
		} else {
			if (type == 0) {
				onShowEmpty("您没有荣誉哦", -1);
			} else {
				onShowEmpty("暂无园所环境", -1);
			}
			setRightView("新增", -1);
			isEmpty = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择图片
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored, so the screen stays in its empty state.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case photoRequestCode:
				ArrayList<String> photos = data
						.getStringArrayListExtra("select_result");
				// The picked paths replace photoList. Setting isLocal makes the next save upload
				// files, and clearing isEmpty makes the right button save instead of pick.
				photoList = createPhotoItems(type, photos);
				isLocal = true;
				initView();
				isEmpty = false;
				setRightView("保存", -1);
				break;
			}
		}
	}

	/**
	 * One map per path, keyed by type. For example, type 0 with ["/a.jpg"] gives
	 * [{honorImageUrl=/a.jpg}].
	 */
	private List<HashMap<String, Object>> createPhotoItems(int type,
			ArrayList<String> filePaths) {
		List<HashMap<String, Object>> maps = new ArrayList<HashMap<String, Object>>();
		int size = filePaths.size();
		if (type == 0) {
			for (int i = 0; i < size; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("honorImageUrl", filePaths.get(i));// 照片url，本地路径
				maps.add(map);
			}
		} else {
			for (int i = 0; i < size; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("enviroImageUrl", filePaths.get(i));
				maps.add(map);
			}
		}
		return maps;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onBack = false;
		// Back is consumed here so that unsaved deletions can trigger the save prompt first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			onBack = true;
		} else {
			onBack = super.onKeyDown(keyCode, event);
		}
		return onBack;
	}

}
