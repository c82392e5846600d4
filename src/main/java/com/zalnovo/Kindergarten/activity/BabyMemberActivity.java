/*
 * Shows one member's profile, either staff or a relative as chosen by an int extra, and in edit
 * mode lets the user change the portrait, name, duty or relation, and description, then post them.
 * initView reads the intent extras, decides whether the screen is editable, wires the click
 * listeners and requests the details. bindMember fills the views from a fetched map. Each edit
 * goes out through startActivityForResult and comes back in onActivityResult, which enables the
 * save button. Photo steps pass file paths to each other through preferences. One shared confirm
 * dialog either deletes the member or dials the phone, as confirmAction records.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalnovo.Kindergarten.R;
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

public class BabyMemberActivity extends BaseActivity {

	private String title = "";
	/**
	 * Picks the field behind the duty row: typeZero reads "Position" and sends "position". Any
	 * other value uses "relation". typeOne also hides the description row and picks the relation
	 * from a list.
	 */
	private int memberType = CommonData.typeZero;
	/**
	 * 是否可以编辑
	 */
	private boolean editable = false;

	private ImageView portraitImage;
	private Button sendButton;
	private TextView nameText;
	private TextView dutyText;
	private TextView phoneText;
	private TextView descText;
	private RelativeLayout portraitView;
	private RelativeLayout phoneView;
	private RelativeLayout descView;

	private RelativeLayout nameView;
	private RelativeLayout dutyView;
	private TextView babyDutyText;

	Context context;
	Activity activity;
	String filePath;
	String cropPath;
	private String picturePath;

	/**
	 * Stays empty until bindMember gets a non-empty "imgUrl". Only then does the portrait get a
	 * click listener that opens the full image.
	 */
	private String imageUrl = "";
	private String chatId = "";
	private String memberId;

	public boolean hasPermission = false;
	/**
	 * Tells the shared confirm OK button what to do: 0 deletes the member and 1 calls the phone.
	 * It is set just before each dialog is shown.
	 */
	private int confirmAction = 0;
	Map<String, Object> memberInfo;

	private String phone = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.baby_member_info);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		activity = this;

		title = getString(R.string.baby_info_member);
		setTitle(title);

		// Only used to decide whether relatives see the send button.
		hasPermission = getIntent().getBooleanExtra("permission", false);

		// memberInfo is null when the extra is absent. Its only reader, the defaultFlag check,
		// guards against null.
		@SuppressWarnings("unchecked")
		Map<String, Object> temp = (HashMap<String, Object>) getIntent()
				.getSerializableExtra(CommonData.mapsKey);
		this.memberInfo = temp;

		descView = (RelativeLayout) findViewById(R.id.baby_info_desc);
		nameView = (RelativeLayout) findViewById(R.id.view_name);
		dutyView = (RelativeLayout) findViewById(R.id.view_duty);
		babyDutyText = (TextView) findViewById(R.id.baby_info_duty);

		portraitView = (RelativeLayout) findViewById(R.id.user_portrait_view);
		phoneView = (RelativeLayout) findViewById(R.id.phone_view);
		// 头像
		portraitImage = (ImageView) findViewById(R.id.user_portrait);
		nameText = (TextView) findViewById(R.id.user_name);
		dutyText = (TextView) findViewById(R.id.user_duty);
		phoneText = (TextView) findViewById(R.id.user_phone);
		descText = (TextView) findViewById(R.id.user_desc);
		sendButton = (Button) findViewById(R.id.btn_send);

		nameText.setText("");
		dutyText.setText("");
		phoneText.setText("");
		descText.setText("");

		chatId = getIntent().getStringExtra("chatId");
		memberId = getIntent().getStringExtra("id");
		// With no "id" extra, the id of the logged-in user is read from preferences, so the screen
		// shows the user's own profile.
		if (TextUtils.isEmpty(memberId)) {
			memberId = preferences.getString("userId");
		}

		editable = getIntent().getBooleanExtra("boolean", false);

		memberType = getIntent().getIntExtra(CommonData.memberTypeKey,
				CommonData.typeZero);
		if (memberType == CommonData.typeOne) {
			babyDutyText.setText(getString(R.string.baby_info_relative));
			descView.setVisibility(View.GONE);
		}

		// Even without the "boolean" extra, the screen becomes editable when chatId equals
		// preferences.getValidateParam().
		if (!editable && !TextUtils.isEmpty(chatId)
				&& chatId.equals(preferences.getValidateParam())) {
			editable = true;
		}

		if (editable) {
			showRightIcons();

			portraitView.setOnClickListener(this);
			nameView.setOnClickListener(this);
			dutyView.setOnClickListener(this);
			descView.setOnClickListener(this);

			setRightView(getString(R.string.common_save), -1);
			// Save stays disabled until an edit, relation or cropped photo result arrives.
			setRightClickable(false);
			sendButton.setVisibility(View.GONE);
		} else {

			phoneView.setOnClickListener(this);

			phoneText.setTextColor(getResources().getColor(
					R.color.light_blue));
			setRightView("", R.drawable.icon_message);

			// The flag is parsed with parseIntOrZero. The send button shows only with permission,
			// for a relative, and when the flag is 0. For example, "1" keeps it hidden, and so
			// does an absent key.
			if (null != memberInfo && memberInfo.containsKey("defaultFlag")) {
				int defaultType = CommonData.parseIntOrZero((String) memberInfo
						.get("defaultFlag"));
				if (hasPermission && memberType == CommonData.typeOne
						&& defaultType == 0) {
					// 只有亲属显示赠送按钮
					sendButton.setVisibility(View.VISIBLE);
					sendButton.setOnClickListener(this);
				}
			}
		}

		// Details load in both modes. The same loadDetail later posts the same id and studentId to
		// deleteGenearch after the delete is confirmed.
		loadDetail(UrlConstants.getGenearchDetail);
	}

	/**
	 * editField tells onActivityResult which view gets the returned text, since the editor sends
	 * back only "content". The length limit goes as the string "10".
	 */
	public void editName() {
		this.editField = 0;
		openEditorWithLimit(nameText.getText().toString(),
				getString(R.string.user_name_hint), "姓名", "10");
	}

	/**
	 * onClick reaches this only when memberType is not typeOne. Staff get the position hint, and
	 * any other type gets the relation title.
	 */
	public void editDuty() {
		this.editField = 1;
		String content = dutyText.getText().toString();
		String tip;
		String title;
		if (memberType == CommonData.typeZero) {
			tip = getString(R.string.user_position_hint);
			title = "职务";
		} else {
			tip = "请输入关系";
			title = "关系";
		}
		openEditorWithLimit(content, tip, title, "10");
	}

	public void editDesc() {
		this.editField = 2;
		String content = descText.getText().toString();
		// An empty limit string is passed, unlike the name and duty editors.
		openEditorWithLimit(content, getString(R.string.user_profile_hint), "个人简介", "");
	}

	/**
	 * 0 is name, 1 is duty and 2 is description. It must be set before the editor starts, because
	 * request 2010 is shared by all three.
	 */
	private int editField = 0;

	/**
	 * 打开编辑框
	 * 
	 * @param content
	 */
	public void openEditor(String content, String tip, String title) {

		// Uses the same request code 2010 as openEditorWithLimit, but sends no "max_length" extra.
		Intent intent = new Intent(context, UserInfoEditActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("hint", tip);
		startActivityForResult(intent, 2010);
	}

	public void openEditorWithLimit(String content, String tip, String title,
			String limit) {

		Intent intent = new Intent(context, UserInfoEditActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("max_length", limit);
		intent.putExtra("hint", tip);
		startActivityForResult(intent, 2010);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The send button asks to confirm with the delete hint. OK then runs loadDetail on
		// deleteGenearch.
		case R.id.btn_send:
			confirmAction = 0;
			showDialogText(getString(R.string.baby_invite_del_hint),
					getString(R.string.confirm_ok),
					getString(R.string.confirm_cancel));
			break;
		case R.id.user_portrait_view:
			showPhotoDialog();
			break;
		// This id only gets a listener after bindMember has set imageUrl. The empty check is a
		// second guard.
		case R.id.user_portrait:

			if (!TextUtils.isEmpty(imageUrl)) {
				CommonData.openImageShow(context, imageUrl);
			}

			break;
		case R.id.view_name:
			editName();
			break;
		case R.id.view_duty:

			// Relatives pick their relation from CommonListActivity with type 2013. The chosen row
			// comes back in case 2013 of onActivityResult.
			if (memberType == CommonData.typeOne) {
				Intent intent = new Intent(context,
						CommonListActivity.class);
				intent.putExtra("title", "关系");
				intent.putExtra("type", 2013);
				startActivityForResult(intent, 2013);
			} else {
				editDuty();
			}

			break;
		case R.id.phone_view:
			confirmCall();
			break;
		case R.id.baby_info_desc:
			editDesc();
			break;

		case R.id.confirm_ok:
			if (confirmAction == 0) {
				loadDetail(UrlConstants.deleteGenearch);
			} else if (confirmAction == 1) {
				AppUtils.callPhone(context, phone);
			}
			break;
		// In edit mode the top-right button saves. Otherwise it opens a chat with chatId, but only
		// if the chat SDK is logged in and chatId is non-empty.
		case R.id.topBar_right_layout:
			if (editable) {
				saveInfo();
			} else {

				if (DemoHXSDKHelper.getInstance().isLogined()) {
					if (!TextUtils.isEmpty(chatId)) {
						Intent intent = new Intent(context,
								com.easemob.chatuidemo.ui.ChatActivity.class);
						intent.putExtra("userId", chatId);
						startActivity(intent);
					} else {
						AppUtils.log(getString(R.string.chat_account_error));
					}
				} else {
					AppUtils.showToast(context,
							getString(R.string.chat_logining));
				}
			}
			AppUtils.log("onClick   isModifyInfo==" + editable);
			AppUtils.log("onClick   b=="
					+ DemoHXSDKHelper.getInstance().isLogined());
			break;
		default:
			break;
		}
	}

	/**
	 * Shows loading, then posts the member id and the stored studentId to the given url. The url
	 * is also handed to the result handler.
	 */
	private void loadDetail(String url) {
		onShowLoading();

		RequestParams params = new RequestParams();
		params.put("id", memberId);
		params.put("studentId", preferences.getString("studentId"));

		RequestHelper.requestPost(context, params, url,
				new BabyMemberResultHandler(this, url));
	}

	// 绑定数据
	public void bindMember(Map<String, Object> data) {
		// Keys are read exactly as "Name", "mobile", "Profile", "Position", "relation" and
		// "imgUrl". The phone is kept for confirmCall.
		nameText.setText((String) data.get("Name"));

		this.phone = (String) data.get("mobile");
		phoneText.setText(this.phone);

		descText.setText((String) data.get("Profile"));

		// The duty row shows "Position" for staff and "relation" otherwise, which matches the
		// parameter saveInfo sends.
		if (memberType == CommonData.typeZero) {
			dutyText.setText((String) data.get("Position"));
		} else {
			dutyText.setText((String) data.get("relation"));
		}

		String userIcon = (String) data.get("imgUrl");
		// An empty icon URL leaves the layout's portrait in place and makes it not clickable.
		if (!TextUtils.isEmpty(userIcon)) {
			ImageLoaderHelper.getInstance(context).displayImage(userIcon, portraitImage,
					R.drawable.common_portrait_default);
			this.imageUrl = userIcon;
			portraitImage.setOnClickListener(this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String tempStr;
		// Cancelled results are ignored, so the save button keeps its state.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			// Camera result: the shot's path is read from preferences. A new crop path is stored
			// under KEY_FILE_CROP before cropping starts, so case 2 can read it back.
			case 1:
				filePath = preferences.getString(KEY_FILE_PATH);
				if (!TextUtils.isEmpty(filePath)) {
					cropPath = PhotoUtils.createCropPath(context);
					preferences.putString(KEY_FILE_CROP, cropPath);
					Uri uri = Uri.fromFile(new File(filePath));
					PhotoUtils.cropCameraImage(activity, uri, cropPath);
				}
				break;

			// Crop result: the stored crop path is shown and becomes the file saveInfo uploads.
			case 2:

				cropPath = preferences.getString(KEY_FILE_CROP);
				showPicture(cropPath);
				break;
			// Gallery result: the picked Uri is turned into a file path and cropped. Any failure,
			// such as null data or a path that won't resolve, only shows the camera error toast.
			case 4:
				try {
					cropPath = PhotoUtils.createCropPath(context);
					preferences.putString(KEY_FILE_CROP, cropPath);
					String path = PhotoUtils.getPathFromUri(context,
							data.getData());
					Uri uri = Uri.fromFile(new File(path));
					PhotoUtils.cropPickedImage(activity, uri, cropPath);
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.showToast(context,
							getString(R.string.syaytem_error_camera));
				}
				break;

			// Routes the text to the view chosen by editField. Save is enabled even if the text
			// did not change.
			case 2010:

				setRightClickable(true);

				tempStr = data
						.getStringExtra("content");
				switch (editField) {

				case 0:
					nameText.setText(tempStr);
					break;
				case 1:

					dutyText.setText(tempStr);
					break;
				case 2:

					descText.setText(tempStr);
					break;

				default:
					break;
				}
				break;

			case 2013:
				setRightClickable(true);
				// The relation list returns the chosen row under "maps"; its "title" is the relation.
				tempStr = (String) ((HashMap<String, Object>) data
						.getSerializableExtra(CommonData.mapsKey)).get("title");
				dutyText.setText(tempStr);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Preference keys that carry the camera path and the crop path between the photo request
	 * codes.
	 */
	private static final String KEY_FILE_PATH = "file_path";
	private static final String KEY_FILE_CROP = "file_crop";

	/**
	 * Wraps the local path as a file URI for the image loader and records it in picturePath for
	 * upload. It then enables saving.
	 */
	private void showPicture(String imagePath) {
		AppUtils.log("picturePath==" + imagePath);
		this.picturePath = imagePath;
		String uri = ImageDownloader.Scheme.FILE.wrap(imagePath);
		DisplayImageOptions options = ImageLoaderHelper
				.getInstance(context).createOptions(R.drawable.wonderful_default_icon);
		ImageLoaderHelper.getInstance(context).displayWithOptions(uri, portraitImage, options);

		setRightClickable(true);
	}

	/**
	 * Sends trimmed texts, with the member id as "userId". The photo is attached only when one was
	 * cropped. A missing file is only logged, so the rest still posts. The duty goes as "position"
	 * for typeZero and as "relation" otherwise.
	 */
	private void saveInfo() {
		String desc = descText.getText().toString().trim();
		String name = nameText.getText().toString().trim();
		String duty = dutyText.getText().toString().trim();

		RequestParams params = new RequestParams();
		params.put("userId",
				memberId);

		if (!TextUtils.isEmpty(picturePath)) {
			try {
				params.put("file", new File(picturePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		params.put("profile", desc);
		params.put("name", name);

		if (memberType == CommonData.typeZero) {
			params.put("position", duty);
		} else {
			params.put("relation", duty);
		}

		showLoading();

		params.put("studentId", preferences.getString("studentId"));
		RequestHelper.requestPost(context, params,
				UrlConstants.setUserinfo, new BabyMemberSaveResultHandler(
						this));

	}

	/**
	 * Shows the album and camera choices centred on parent_view. BabyMemberPhotoPickListener gets
	 * this activity to act on the choice.
	 */
	public void showPhotoDialog() {
		CommonPopupWindow popupWindow = new CommonPopupWindow(context, null);
		popupWindow.setTitle(getString(R.string.camera_title));
		popupWindow.showItems(CommonData.buildAlbumItems(), new BabyMemberPhotoPickListener(this));
		popupWindow.showAtLocation((View) findViewById(R.id.parent_view),
				Gravity.CENTER, 0, 0);
	}

	public void showRightIcons() {
		findViewById(R.id.right_image1).setVisibility(View.VISIBLE);
		findViewById(R.id.right_image2).setVisibility(View.VISIBLE);
		findViewById(R.id.right_image4).setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing in edit mode or with no phone. Otherwise it sets confirmAction to 1 and puts
	 * the number into the dialog text, so OK calls it.
	 */
	public void confirmCall() {
		if (editable) {
			return;
		}

		if (TextUtils.isEmpty(phone)) {
			return;
		}

		confirmAction = 1;
		showDialogNoTitle(String.format(getString(R.string.phone_content),
				phone), getString(R.string.phone_ok),
				getString(R.string.confirm_cancel));
	}

}
