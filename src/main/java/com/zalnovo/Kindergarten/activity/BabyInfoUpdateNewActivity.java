/*
 * Edits a baby's profile: name, birthday, relation, gender and avatar. When the intent carries a
 * baby map, the fields are prefilled and save calls updateStudent with its studentId. Without one
 * the screen starts blank and save calls addStudent. Name and relation come back from other
 * screens and the birthday from a date dialog. The avatar comes from a one-image picker followed
 * by a crop, whose output path is kept in preferences.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.api.ApiClient;
import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.multi.ui.MultiImageSelectorActivity;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 宝宝信息编辑
 */

public class BabyInfoUpdateNewActivity extends BaseActivity {

	private static final String KEY_FILE_PATH = "file_path"; // 文件路径
	/**
	 * Preference key that holds the crop output path from the moment the crop starts until its
	 * result is handled.
	 */
	private static final String KEY_FILE_CROP = "file_crop"; // 裁剪路径
	/**
	 * Request code for the image picker; crop results are handled under request code 2.
	 */
	private static final int REQUEST_PICK_IMAGE = 0;

	private RelativeLayout rl_baby_name;
	private RelativeLayout rl_baby_birthday;
	private RelativeLayout rl_baby_relative;
	private RelativeLayout rl_change_header;
	private TextView tv_babyname;
	TextView tv_babybirthday;
	private TextView tv_babyrelative;
	private ImageView iv_header;
	private ImageView iv_camera_icon;
	private CheckBox cb_lady;
	private CheckBox cb_man;

	Context context;
	private Activity activity;
	private HashMap<String, Object> baby;
	private String title = "";
	String birthday = "";
	private int state = 1;
	private String babyId = "";
	private int selectMode;
	private String pickedPath; // 选中的图片路径
	private String picturePath; // 最后显示的本地图片路径

	/**
	 * Sent with the save request; it stays null unless an image was picked and a crop path
	 * created.
	 */
	private String cropPath; // 裁剪文件路径

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.baby_info_update_activity);
		// The layout is set before super.onCreate, so the base class runs with the content view in
		// place.
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		// readIntent must run before fillBabyInfo, which reads the baby map it sets.
		readIntent();
		initViews();
		fillBabyInfo();
	}

	private void initViews() {
		title = "宝宝信息";
		setTitleText(title);
		// The right top-bar button is Save; onClick handles its clicks under topBar_right_layout.
		setRightView(getString(R.string.common_save), -1);
		rl_baby_name =  findViewById(R.id.rl_baby_name);
		rl_baby_birthday =  findViewById(R.id.rl_baby_birthday);
		rl_baby_relative =  findViewById(R.id.rl_baby_relative);
		rl_change_header =  findViewById(R.id.rl_change_header); // 修改头像

		tv_babyname =  findViewById(R.id.baby_name);
		tv_babybirthday =  findViewById(R.id.user_birthday);
		tv_babyrelative =  findViewById(R.id.baby_info_relative);
		iv_header =  findViewById(R.id.iv_header_icon);
		iv_camera_icon =  findViewById(R.id.icon_camera);
		cb_lady =  findViewById(R.id.cb_lady);
		cb_man =  findViewById(R.id.cb_man);

		rl_baby_name.setOnClickListener(this);
		rl_baby_birthday.setOnClickListener(this);
		rl_baby_relative.setOnClickListener(this);
		cb_lady.setOnClickListener(this);
		cb_man.setOnClickListener(this);
		rl_change_header.setOnClickListener(this);

	}

	public void readIntent() {
		state = getIntent().getIntExtra("state", 1);
		babyId = getIntent().getStringExtra("id");

		// Passed to the picker as select_count_mode.
		selectMode = 0;

		baby = (HashMap<String, Object>) getIntent().getSerializableExtra(
				CommonUtils2.KEY_ITEM);

	}

	// 显示宝宝基本信息
	public void fillBabyInfo() {
		// No baby map means add mode: the fields stay empty and babyId keeps the intent value.
		if (baby == null) {
			return;
		}
		// studentId from the map replaces any id taken from the intent.
		babyId = (String) baby.get("studentId");
		// 显示姓名
		tv_babyname.setText((String) baby.get("nickName"));
		// 显示出生时间，只留下年月日
		String birthdayText = (String) baby.get("birthdayTime");
		tv_babybirthday.setText(CommonUtils.formatDate(birthdayText, "yyyy-MM-dd"));
		// birthday holds the formatted text, which is the starting value for the date picker.
		birthday = tv_babybirthday.getText().toString();
		// 显示关系
		tv_babyrelative.setText((String) baby.get("relation"));
		// 显示性别
		setGender(CommonUtils2.toInt(
				(String) baby.get("sex"), 0));
		// 显示头像
		String headerUrl = (String) baby.get("headerUrl");
		ImageLoaderHelper.getInstance(context).displayImage(headerUrl,
				iv_header, R.drawable.common_portrait_default);

	}

	@Override
	public void onClick(View v) {
		// The base class handles shared clicks first.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {

		case R.id.rl_change_header: // 更换头像
			pickImage(); // 打开图片选择
			break;
		case R.id.rl_baby_name: // 更改姓名
			intent = new Intent(context,
					UserInfoEditActivity.class);
			intent.putExtra("title", getString(R.string.baby_update_name));
			intent.putExtra("hint",
					getString(R.string.user_babyname_hint));
			String name = tv_babyname.getText().toString().trim();
			if (!TextUtils.isEmpty(name)) {
				intent.putExtra("content", name);
			}
			// The maximum length is passed as the String "10", not as an int.
			intent.putExtra("max_length", "10");
			startActivityForResult(intent, 2010);
			break;
		case R.id.rl_baby_birthday: // 选择生日
			showBirthdayPicker();
			break;
		case R.id.cb_lady: // 选择女生
			setGender(1);
			break;
		case R.id.cb_man: // 选择男生
			setGender(0);
			break;
		case R.id.rl_baby_relative: // 选择与该宝宝的关系
			intent = new Intent(context,
					CommonListActivity.class);
			intent.putExtra("title", "选择关系");
			startActivityForResult(intent, 2013);
			break;

		case R.id.topBar_right_layout:
			String studentName = tv_babyname.getText().toString().trim();
			String babyBirth = tv_babybirthday.getText().toString().trim();
			String relationship = tv_babyrelative.getText().toString().trim();
			// 性别：选中女生为1，否则为0
			String sex = "0";
			if (cb_lady.isChecked()) {
				sex = "1";
			}

			// Update when editing an existing baby, add otherwise; cropPath is null when no new
			// avatar was cropped, and SaveBabyCallback handles both calls.
			if (baby != null) {
				ApiClient.getInstance().updateStudent(context, babyId,
						cropPath, studentName, sex, babyBirth,
						relationship, new SaveBabyCallback());
			} else {
				ApiClient.getInstance().addStudent(context,
						cropPath, studentName, sex, babyBirth,
						relationship, new SaveBabyCallback());
			}

			break;

		}
	}

	// 选择生日
	public void showBirthdayPicker() {
		// The dialog opens at the current birthday string, and DatePickListener receives the
		// chosen date.
		dateSelect(View.inflate(this, R.layout.common_dialog_time,
				null), getString(R.string.user_birthday), birthday,
				new DatePickListener(this));
	}

	// 设置性别
	public void setGender(int sex) { // 参数：1female,0male
		// Any value other than 0 selects the lady box; both clicks route here, so the two boxes
		// stay an exclusive pair.
		if (sex == 0) { // 男生
			cb_man.setChecked(true);
			cb_lady.setChecked(false);
		} else {
			cb_man.setChecked(false);
			cb_lady.setChecked(true);
		}
	}

	// 保存宝宝信息
	public class SaveBabyCallback extends ApiCallback {

		@Override
		public void onStart() {
			super.onStart();
			// The loading overlay spans the request: it is shown at start and dismissed in
			// onFinish.
			showLoading();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dissLoading();
		}

		@Override
		public void onSuccess(int statusCode, String responseString) {
			super.onSuccess(statusCode, responseString);
			// The server's response text is shown as the toast.
			CommonUtils.showToast(context, responseString);
			setResult(RESULT_OK);
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2010: // 更新名称
				String name = data.getStringExtra("content");
				tv_babyname.setText(name);
				break;
			case 2013: // 更新与该宝宝之间的关系
				HashMap<String, Object> selectedItem = (HashMap<String, Object>) data
						.getSerializableExtra(CommonUtils2.KEY_ITEM);
				// The relation screen returns the chosen item map, and its title is the relation
				// shown.
				String relation = (String) selectedItem.get("title");
				tv_babyrelative.setText(relation);
				break;
			case REQUEST_PICK_IMAGE:
				ArrayList<String> pathList = data
						.getStringArrayListExtra("select_result");
				String path = pathList.get(0); // 只取第一张
				// The picked image is shown right away, before cropping.
				showPickedImage(path);
				pickedPath = path;

				 if(!TextUtils.isEmpty(pickedPath)){
					 cropPath = PhotoUtils.createCropPath(context);
					 // Saved to preferences before the crop starts, so case 2 can read it back.
					 preferences.putString(KEY_FILE_CROP, cropPath);
					 PhotoUtils.startCrop(activity,
					 Uri.fromFile(new File(pickedPath)), cropPath); // 裁剪图片
				 }
				break;
			case 2: // 裁剪成功
				// Read back from preferences rather than the field, which keeps it available even
				// if this instance was recreated while cropping.
				cropPath = preferences.getString(KEY_FILE_CROP);

				showPickedImage(cropPath);
				iv_camera_icon.setVisibility(View.GONE); // 隐藏相机照片
				break;

			}
		}

	}

	private void showPickedImage(String path) {
		CommonUtils.log("picturePath==" + path);
		String imageUrl;
		picturePath = path;
		// Wraps the path with the file scheme so the image loader reads the local file.
		imageUrl = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(path);
		 DisplayImageOptions options = ImageLoaderHelper
				.getInstance(context).getLocalImageOptions(R.drawable.wonderful_default_icon);
		ImageLoaderHelper.getInstance(
				context).displayImageWithOptions(imageUrl, iv_header, options);
	}

	// 打开图片选择，只选择一张
	public void pickImage() {
		Intent intent = new Intent(context,
				MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true); // 是否显示摄像头
		intent.putExtra("max_select_count", 1); // 最大1个选择
		intent.putExtra("select_count_mode",
				selectMode);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	public void cacheUserInfo(ApiResponse2 response) {
		// Stores the response data map in preferences through saveStringMap.
		Map<String, Object> jsonData = response.getData();
		preferences.saveStringMap(jsonData);
	}
}
