/*
 * Edits a child's name, birthday, gender and portrait, and posts them to the server. refreshInfo
 * fills the header and a three-row list from preferences. Row taps and the portrait open a name
 * editor, pickers or a photo chooser, whose results come back either through onActivityResult (1
 * camera, 2 crop, 4 album, 2010 name) or through listener objects holding this activity. A new
 * name or portrait enables the save button. saveInfo then sends the rows' content, plus any
 * cropped portrait file, to BabyInfoUpdateResultHandler, and handleSaveResult writes the returned
 * extras to preferences. Camera and crop file paths pass between steps through preferences.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.CommonListAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 管理宝贝->宝贝信息修改
 * 
 */
public class BabyInfoUpdateActivity extends BaseActivity {

	Context context;
	Activity activity;
	private String title = "";
	private ImageView rightImageView;

	// 基本信息
	private RelativeLayout portraitLayout;
	private ImageView portraitImage;
	// 基本信息
	private TextView nameView;
	private TextView classView;
	private TextView schoolView;

	// ---------------------基本信息--------------------

	// 列表
	private ListView infoListView;
	// 信息列表适配器
	CommonListAdapter infoAdapter;
	/**
	 * List rows in fixed order: 0 name, 1 birthday, 2 gender. saveInfo and the 2010 result read
	 * them by these indices.
	 */
	Vector<HashMap<String, Object>> infoItems;
	/**
	 * Current row values, parallel to infoItems; index 0 is the text handed to the name editor.
	 */
	private String[] infoValues;
	/** 服务端用户信息 */
	@SuppressWarnings("unused")
	private Map<String, Object> responseData;

	// ---------------------请求用到的信息--------------------

	private String portraitPath;

	/** 宝贝生日 */
	String birthday = "";
	// 相机拍照时的文件路径
	String cameraFilePath;
	// 裁剪图片的保存路径
	String cropFilePath;
	// 相机保存
	private static final String FILE_PATH_KEY = "file_path";
	// 裁剪保存
	private static final String FILE_CROP_KEY = "file_crop";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.baby_info_update);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = this;
		activity = this;
		title = getString(R.string.baby_info_update);
		setTitle(title);
		setRightView(getString(R.string.common_save), -1);
		// Save starts disabled; showPortrait and a returned name enable it.
		setRightClickable(false);
		rightImageView = (ImageView) findViewById(R.id.right_image);
		rightImageView.setVisibility(View.GONE);

		infoItems = new Vector<HashMap<String, Object>>();
		infoListView = (ListView) findViewById(R.id.mListView);
		infoAdapter = new CommonListAdapter(context, infoItems);
		infoAdapter.setLayoutResId(R.layout.baby_info_update_item);
		infoListView.setAdapter(infoAdapter);
		infoListView.setOnItemClickListener(this);

		portraitLayout = (RelativeLayout) findViewById(R.id.baby_portrait_view);
		portraitImage = (ImageView) findViewById(R.id.baby_portrait);
		portraitLayout.setOnClickListener(this);
		refreshInfo();
	}

	public void refreshInfo() {
		nameView = (TextView) findViewById(R.id.baby_name);
		classView = (TextView) findViewById(R.id.baby_class);
		schoolView = (TextView) findViewById(R.id.baby_school);
		// 用户本地信息
		String babyName = preferences.getString("studentName");
		nameView.setText(babyName);

		classView.setText(preferences.getString("className"));
		schoolView.setText(preferences.getString("kgName"));
		String headImg = preferences.getString("studentHead");
		// Without a stored URL, the portrait keeps the image from the layout.
		if (CommonData.hasText(headImg)) {
			// 加载头像
			int radius = (int) getResources().getDimension(
					R.dimen.common_portrait_radius);
			ImageLoaderHelper.getInstance(context).displayImage(headImg,
					portraitImage, radius, R.drawable.common_portrait_default);
		}
		// -------------------------基本信息列表--------------
		// 基本信息标题
		String[] infoTitles = getResources().getStringArray(
				R.array.baby_info_update);
		// Sized by the title array, but only indices 0 to 2 are filled, so the array needs at
		// least three titles; any further rows get null values.
		infoValues = new String[infoTitles.length];
		// 用户本地信息
		String dueDate = preferences.getString("birthday");
		String gender = preferences.getString("studentSex");
		// 基本信息数据
		infoValues[0] = babyName;
		infoValues[1] = dueDate;
		infoValues[2] = gender;
		// Seeds the birthday picker with the stored date.
		birthday = dueDate;
		// A new Vector replaces the adapter's data, so infoItems always refers to the rows being
		// shown.
		infoItems = CommonData.buildTitleContentItems(infoTitles, infoValues);
		infoAdapter.setData(infoItems);
		infoAdapter.notifyDataSetChanged();
	}

	public void update(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		if (position == 0) {
			Intent intent = new Intent(context, UserInfoEditActivity.class);
			intent.putExtra("title", getString(R.string.baby_update_name));
			intent.putExtra("content", infoValues[0]);
			intent.putExtra("hint", getString(R.string.user_babyname_hint));
			// The length limit goes to the editor as the string "10"; request code 2010 is the one
			// handled in onActivityResult.
			intent.putExtra("max_length", "10");
			startActivityForResult(intent, 2010);
		} else if (position == 1) {
			// 生日选择
			showBirthdayPicker();
		} else if (position == 2) {
			// 性别
			showGenderPicker();
		}

	}

	/** 头像和保存按钮点击 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.baby_portrait_view:
			// 头像点击效果
			showPhotoPicker();
			break;
		// 右边保存按钮
		case R.id.topBar_right_layout:
			saveInfo();
			break;
		}
	}

	/** 选择生日 */
	public void showBirthdayPicker() {
		View timeView = View.inflate(this, R.layout.common_dialog_time, null);
		dateSelect(timeView, getString(R.string.user_birthday), birthday,
				new BabyBirthdayCallback(this));
	}

	/** 选择性别 */
	public void showGenderPicker() {
		CommonPopupWindow pw = new CommonPopupWindow(this, null);
		pw.setTitle(getString(R.string.growth_sex));
		pw.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
		Vector<HashMap<String, Object>> items = CommonData.buildGenderItems();
		// Choices come from CommonData.buildGenderItems; the listener receives both this activity
		// and that same list.
		pw.showItems(items, new BabyInfoOptionListener(this,items));
	}

	// 拍照、选图、裁剪和修改昵称的返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 相机拍照返回
			case 1:
				// The camera photo path is read from preferences under FILE_PATH_KEY; if it is
				// empty, nothing is cropped.
				cameraFilePath = preferences.getString(FILE_PATH_KEY);
				if (!TextUtils.isEmpty(cameraFilePath)) {
					// 裁剪后的存放地址
					cropFilePath = PhotoUtils.createCropPath(context);
					// The crop target is stored so that case 2 can read it back when the crop
					// result arrives.
					preferences.putString(FILE_CROP_KEY, cropFilePath);
					PhotoUtils.cropCameraPhoto(activity, Uri.fromFile(new File(
							cameraFilePath)), cropFilePath);
				}
				break;
			// 裁剪返回
			case 2:
				cropFilePath = preferences.getString(FILE_CROP_KEY);
				// Showing the cropped file also records it as the portrait to upload.
				showPortrait(cropFilePath);
				break;
			// 相册选图返回
			case 4:
				// 裁剪后的保存地址
				cropFilePath = PhotoUtils.createCropPath(context);
				preferences.putString(FILE_CROP_KEY, cropFilePath);
				try {
					String filePath = PhotoUtils.getPathFromUri(context, data.getData());
					Uri uri = Uri.fromFile(new File(filePath));
					PhotoUtils.cropAlbumPhoto(activity, uri, cropFilePath);
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.showMessage(context,
							getString(R.string.syaytem_error_camera));
				}
				break;
			case 2010:
				// 用户修改昵称成功
				String userName = data.getStringExtra("content");
				// Row, value array and header are all updated, so saveInfo and a later name edit
				// both see the new name.
				HashMap<String, Object> nameMap = infoItems.get(0);
				nameMap.put("content", userName);
				infoValues[0] = userName;
				infoAdapter.setData(infoItems);
				infoAdapter.notifyDataSetChanged();
				nameView.setText(userName);
				setRightClickable(true);
				break;

			}
		}
	}

	// ---------------------Http请求相关--------------------

	private void showPortrait(String uri) {
		// saveInfo uploads this path; it stays null until a crop result is shown.
		portraitPath = uri;
		String imageUri = ImageDownloader.Scheme.FILE.wrap(uri);
		int radius = (int) getResources().getDimension(
				R.dimen.common_portrait_radius);
		ImageLoaderHelper.getInstance(context).displayImage(imageUri,
				portraitImage, radius, R.drawable.common_portrait_default);
		setRightClickable(true);
	}

	// 更新数据
	private void saveInfo() {
		showLoading();
		RequestParams postParams = new RequestParams();

		// The portrait is attached only when one was cropped. If the file is missing, the
		// exception is printed and the other fields still post.
		if (!TextUtils.isEmpty(portraitPath)) {
			try {
				postParams.put("file", new File(portraitPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Values are taken from the list rows by position, so the row order set in refreshInfo
		// must be kept.
		String nickName = (String) infoItems.get(0).get("content");
		String dueDate = (String) infoItems.get(1).get("content");
		String sex = (String) infoItems.get(2).get("content");

		postParams.put("nickName", nickName);
		postParams.put("birthday", dueDate);
		postParams.put("studentSex", sex);
		postParams.put("studentId", preferences.getString("studentId"));
		String url = UrlConstants.setStudentInfo;
		RequestHelper.requestPost(context, postParams, url,
				new BabyInfoUpdateResultHandler(this));
	}

	// 保存返回结果信息
	public void handleSaveResult(ApiResponse2 response) {
		Map<String, Object> map = response.getExtras();
		// Only preferences are updated here; BabyInfoActivity reads them again in its onResume.
		preferences.saveStringMapSecond(map);

	}

	/** 拍照，选图片 */
	public void showPhotoPicker() {
		CommonPopupWindow pw = new CommonPopupWindow(context, null);
		pw.setTitle(getString(R.string.camera_title));
		Vector<HashMap<String, Object>> items = CommonData.buildAlbumItems();
		// Choices come from CommonData.buildAlbumItems, and the listener holds this activity.
		pw.showItems(items, new BabyInfoPhotoPickListener(this));
		pw.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0,
				0);
	}

}
