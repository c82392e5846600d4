/*
 * Shows a class's photo gallery in a grid and lets the user add a picture through a pick menu.
 * Each picked or captured image is compressed and passed to the crop screen with request code 2.
 * When that screen returns, the list is requested again. List loading and deletion post through
 * RequestHelper, and each request gets a callback object that holds this activity. refreshList
 * sets the grid's column count and switches between the grid and the empty view. When needResult
 * is set, the activity reports RESULT_OK on back press, on destroy, and on any refresh that finds
 * photos.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.ClassPhotoAdapter;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.util.ImageUtils;
import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.util.UrlConstants;
import com.tencent.open.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Vector;

/**
 * 班级集锦
 * 
 */
public class BabyClassPhotoActivity extends BaseActivity {
	/**
	 * Preference keys for the camera output path and the crop path, read back in onActivityResult
	 * cases 1 and 2.
	 */
	private static final String FILE_PATH_KEY = "file_path";
	private static final String FILE_CROP_KEY = "file_crop";
	Context context;
	Activity activity;
	private ClassPhotoAdapter adapter;
	private GridView photoGrid;
	/**
	 * 班级id
	 */
	private String classId;
	/**
	 * The same Vector is handed to the adapter and passed to it again in refreshList.
	 */
	Vector<HashMap<String, Object>> photos;
	/**
	 * 图片文件临时存放路径
	 */
	String filePath, cropPath;
	private RelativeLayout emptyLayout;
	private Dialog loadingDialog;
	boolean needResult = false;
	private ImageUtils fileHelper;
	int mode;
	private Handler handler = new ClassPhotoHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.baby_class_photo);
		super.onCreate(savedInstanceState);
		this.context = this;
		this.activity = this;
		initViews();
	}
	
	private void initViews() {
		setTitle("班级集锦");
		setRightView("添加", -1);
		photoGrid = (GridView) findViewById(R.id.class_photo_gv);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
		fileHelper = new ImageUtils(this);
		photos = new Vector<HashMap<String,Object>>();
		adapter = new ClassPhotoAdapter(this, photos, handler);
		photoGrid.setAdapter(adapter);
		// Uses the "class_id" extra and falls back to the stored "classId" preference when the
		// extra is missing or empty.
		classId = getIntent().getStringExtra("class_id");
		if(TextUtils.isEmpty(classId)){
			classId = preferences.getString("classId");
		}
		loadingDialog = DialogUtils.createLoadingDialog(this);
		requestList(UrlConstants.getClassWonderfulList);
	}
	
	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			showPickMenu();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void showLoading(){
		// The checks keep the dialog from being shown twice or dismissed while hidden, and skip
		// the call while the dialog is still null before initViews.
		if(loadingDialog!=null && !loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}
	
	@Override
	public void dissLoading(){
		if(loadingDialog !=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	/**
	 * 请求图片列表
	 */
	private void requestList(String url) {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("classId", classId);
		params.put("ifFive", classId);
		RequestHelper.requestPost(context, params, url, new ClassPhotoResponse(this));
	}

	/**
	 * 删除一张图片
	 * @param id
	 */
	final void deletePhoto(String id) {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("id", id);
		RequestHelper.requestPost(context, params, UrlConstants.delClassWonderful, new BabyClassPhotoResultHandler(this));
	}

	/**
	 * 上传一张图片到服务器
	 */
	private void uploadPhotos() {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("classId", classId);
		// The file is attached only when a crop path is set. A FileNotFoundException is only
		// logged, and the request is then sent without a file.
		if(!TextUtils.isEmpty(cropPath)){
			try {
				params.put("file", new File(cropPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		RequestHelper.requestPost(context, params, UrlConstants.setClassWonderfulList, 
				new BabyPhotoUploadCallback(this));
	}
	/**
	 * 刷新图片列表
	 */
	final void refreshList(){
		// 根据图片数量改变显示模式。
		updateColumns();
		adapter.setData(photos);
		
		// A null or empty list shows the empty layout and hides the grid.
		if(photos!=null && photos.size()>0){
			if (needResult) {
				setResult(RESULT_OK);
			}
			emptyLayout.setVisibility(View.GONE);
			photoGrid.setVisibility(View.VISIBLE);
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
			photoGrid.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		if (needResult) {
			setResult(RESULT_OK);
		}
		finish();
		super.onBackPressed();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled pick, is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
			case 4:
				// Codes 0 and 4 carry a content Uri in data, which is turned into a file path
				// before cropping.
				String path = PhotoUtils.getPathFromUri(activity, data.getData());
				openClip(null, path);
				break;
			case 1:
				// Code 1 takes the path that was saved in preferences before the camera started.
				openClip(null, preferences.getString(FILE_PATH_KEY));
				break;
			case 2:
				// Code 2 comes back from the crop screen started by openClip.
				cropPath = preferences.getString(FILE_CROP_KEY);
				if(!Util.isEmpty(cropPath)){
					requestList(UrlConstants.getClassWonderfulList);
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * 	打开图片裁剪页面
	 */
	public void openClip(Uri sourceUri, String filePath) {
		Intent intent = new Intent(this, BabyClassPhotoClipActivity.class);
		intent.putExtra("class_id", classId);
		// 压缩图片后传给裁剪页面
		String cropPath = fileHelper.newImagePath();
		intent.putExtra("path", fileHelper.compressImageToPath(filePath, cropPath));
		startActivityForResult(intent, 2);
	}
	
	/**
	 * 根据图片数量改变列数， 样式改变
	 */
	private void updateColumns(){
		// For example, 2 photos give one wide column and 3 photos give three columns.
		if(photos.size()<=2){
			photoGrid.setNumColumns(1);
		}else{
			photoGrid.setNumColumns(3);
		}
	}

	public void showPickMenu() {
		CommonPopupWindow camera = new CommonPopupWindow(context, null);
		camera.setTitle(getString(R.string.camera_title));
		// The menu items come from CommonData, and the chosen item is handled by
		// BabyClassPhotoPickListener.
		camera.showItems(CommonData.buildAlbumItems(), new BabyClassPhotoPickListener(this));
		camera.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
	}
	@Override
	protected void onDestroy() {
		if (needResult) {
			setResult(RESULT_OK);
		}
		super.onDestroy();
	}

}
