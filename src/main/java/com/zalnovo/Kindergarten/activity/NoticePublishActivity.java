/*
 * Screen for writing and sending a notice: a title, body text, an optional picture, a receipt flag
 * and, in mode 2, a chosen set of contacts, all posted in one request by publishNotice. The
 * recipient mode and its label arrive in a map from the calling screen, and a prior title, content
 * and image URL may also arrive for a resend. One draft (title and content) lives in preferences,
 * and refreshButtonStates enables or greys the save and use buttons after every text edit. One
 * confirm dialog serves three purposes, so dialogAction must be set before showDialog and is read
 * when confirm or cancel is clicked.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.ImageUtils;
import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知发布
 */
public class NoticePublishActivity extends BaseActivity {

	private String pageTitle = "";
	private ImageView addImage;
	private TextView contactGroupText;
	private TextView allText;
	private CheckBox receiptCheck;
	private EditText titleEdit;
	EditText contentEdit;
	/**
	 * Rebuilt from selectedContactMap by showSelectedContacts; the request itself is built from
	 * the map, not from this list.
	 */
	private List<ContactModel> selectedContacts;
	/**
	 * Set from the contact picker result (request 1002) and handed back to the picker so earlier
	 * picks stay checked; null until the first pick.
	 */
	private Map<String, ContactModel> selectedContactMap;
	/**
	 * Receiver ids joined with a trailing comma, e.g. "20,6,"; when null or empty, sending in mode
	 * 2 is refused.
	 */
	private StringBuilder userIds;
	Context context;
	Activity activity;
	/**
	 * Read from preferences under filePathKey rather than from the camera result intent.
	 */
	String cameraPath;
	private String intentTitle;
	private String intentContent;
	/**
	 * Remote image URL from a resend; it is sent as imgUrl and blanked once a local picture is
	 * chosen.
	 */
	private String intentImage;
	/**
	 * Kept across recreation by onSaveInstanceState and onRestoreInstanceState.
	 */
	private String uploadFilePath = null;// 上传的文件路径
	private ListView listView;
	private Vector<HashMap<String, Object>> contactItems;
	// 2：选择指定联系人
	private int selectMode = 2;

	private Button saveDraftButton;
	private Button useDraftButton;
	private int dialogAction = 0;// 按钮动作,0：加载草稿，1：保存草稿,2：退出界面
	/**
	 * Preference key for the camera output path; removed in onDestroy, but only when the screen is
	 * finishing.
	 */
	private static final String filePathKey = "file_path";
	/**
	 * Receive-range row from the previous screen; its "position" sets selectMode and its "title"
	 * labels the all-recipients view.
	 */
	private Map<String, Object> draftExtras;
	private boolean draftFlag = false;

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.notice_publish_view);
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		initViews();
		initTextClear();
	}

	/**
	 * 初始化view
	 */
	@SuppressWarnings("unchecked")
	private void initViews() {
		pageTitle = getString(R.string.notice_publish_t);
		setRightView(getString(R.string.common_send), -1);
		setTitle(pageTitle);
		titleEdit = (EditText) findViewById(R.id.notice_title);
		contentEdit = (EditText) findViewById(R.id.notice_content);
		intentTitle = getIntent().getStringExtra("title");
		intentContent = getIntent().getStringExtra("content");
		intentImage = getIntent().getStringExtra("noticeImage");

		if (!TextUtils.isEmpty(intentTitle)) {
			titleEdit.setText(intentTitle);
			// A passed-in title marks a resend, so the send button gets a different label.
			setRightView("再次发送", -1);
		}
		if (!TextUtils.isEmpty(intentContent)) {
			contentEdit.setText(intentContent);
		}

		addImage = (ImageView) findViewById(R.id.image_add);
		addImage.setOnClickListener(this);
		if (!TextUtils.isEmpty(intentImage)) {
			ImageLoaderHelper.getInstance(context).displayImage(intentImage, addImage);
		}
		receiptCheck = (CheckBox) findViewById(R.id.notice_receipt);
		contactGroupText = (TextView) findViewById(R.id.contact_group);
		allText = (TextView) findViewById(R.id.notice_all_text);
		saveDraftButton = (Button) findViewById(R.id.bt_save_draft);
		useDraftButton = (Button) findViewById(R.id.bt_use_draft);
		topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);
		draftExtras = (Map<String, Object>) getIntent().getSerializableExtra(
				CommonData.mapsKey);

		if (draftExtras != null) {
			// Modes other than 2 hide the contact row and show the range title instead;
			// publish_add then does nothing.
			selectMode = (Integer) draftExtras.get("position");

			if (selectMode != 2) {
				allText.setText((String) draftExtras.get("title"));
				findViewById(R.id.notice_cnstact_view).setVisibility(View.GONE);
				findViewById(R.id.notice_all_view).setVisibility(View.VISIBLE);
			}
		}

		saveDraftButton.setOnClickListener(this);
		useDraftButton.setOnClickListener(this);

		selectedContacts = new ArrayList<ContactModel>();
		// Registered before refreshButtonStates runs, so each later edit, including restoreDraft's
		// setText calls, re-evaluates both draft buttons.
		titleEdit.addTextChangedListener(textWatcher);
		contentEdit.addTextChangedListener(textWatcher);
		if (topBar_left_layout != null) {
			topBar_left_layout
					.setOnClickListener(new NoticePublishClickListener(this));
		}

		// Sets the initial states against the stored draft; e.g. a prefilled resend title with no
		// draft enables save and greys use.
		refreshButtonStates();
	}

	/**
	 * 保存草稿
	 */
	public void onSaveDraftClick() {
		// If a non-empty draft is stored, the user must confirm overwriting it (action 1);
		// otherwise the draft is saved at once.
		if (hasDraft()) {
			dialogAction = 1;
			showDialog("是否替换原有草稿内容？", true);
		} else {
			saveDraft();
		}
		// Runs before any dialog answer, so after a prompt the states change only when confirm
		// calls saveDraft.
		refreshButtonStates();
	}

	/**
	 * 使用草稿
	 */
	public void onUseDraftClick() {
		// Empty editors are overwritten without asking; any existing text needs confirmation first
		// (action 0).
		if (!hasInput()) {
			restoreDraft();
		} else {
			dialogAction = 0;
			showDialog("是否使用原有草稿，覆盖已编辑的内容？", true);
		}
		refreshButtonStates();
	}

	/**
	 * 判断标题或内容是否为空
	 * 
	 * @return ， true:不为空,false:为空。
	 */
	private boolean hasInput() {
		String n_title = titleEdit.getText().toString().trim();
		String n_content = contentEdit.getText().toString().trim();
		// Whitespace-only text counts as empty because both values are trimmed.
		return !AppUtils.isEmpty(n_title) || !AppUtils.isEmpty(n_content);
	}

	/**
	 * 判断是否有草稿
	 */
	private boolean hasDraft() {
		String draftTitle = preferences.getString("draft_title").trim();
		String draftContent = preferences.getString("draft_content").trim();
		// A draft exists when either stored field is non-empty after trimming; draftFlag is
		// updated as a side effect.
		if (AppUtils.isEmpty(draftTitle) && AppUtils.isEmpty(draftContent)) {
			draftFlag = false;
		} else {
			draftFlag = true;
		}
		return draftFlag;
	}

	/**
	 * 恢复草稿
	 */
	private void restoreDraft() {
		String draftTitle = preferences.getString("draft_title");
		String draftContent = preferences.getString("draft_content");
		// setText fires textWatcher, so the button states refresh after a restore.
		titleEdit.setText(draftTitle);
		contentEdit.setText(draftContent);
	}

	/**
	 * 退出时检查是否需要保存草稿
	 */
	final void checkExit() {

		String n_title = titleEdit.getText().toString().trim();
		String n_content = contentEdit.getText().toString().trim();
		String draftTitle = preferences.getString("draft_title");
		String draftContent = preferences.getString("draft_content");

		// Leaves at once when the editors are empty or match the stored draft. Otherwise it asks
		// with action 2: confirm saves and then finishes, and cancel finishes without saving.
		if (hasInput()) {
			if (draftTitle.equals(n_title) && draftContent.equals(n_content)) {
				finish();
			} else {
				dialogAction = 2;
				showDialog("是否保存为草稿", true);
			}
		} else {
			finish();
		}
	}

	private void saveDraft() {

		String n_title = titleEdit.getText().toString().trim();
		String n_content = contentEdit.getText().toString().trim();
		// Title and content are stored trimmed, which is why comparisons against trimmed editor
		// text can match.
		preferences.remove("draft_title");
		preferences.remove("draft_content");
		preferences.putString("draft_title", n_title);
		preferences.putString("draft_content", n_content);
		AppUtils.showToast(context, "保存成功");
		refreshButtonStates();
	}

	public void refreshButtonStates() {

		String n_title = titleEdit.getText().toString().trim();
		String n_content = contentEdit.getText().toString().trim();
		String draftTitle = preferences.getString("draft_title").trim();
		String draftContent = preferences.getString("draft_content").trim();
		AppUtils.log("changeState n_title==" + n_title);
		AppUtils.log("changeState n_content==" + n_content);
		AppUtils.log("changeState draftTitle==" + draftTitle);
		AppUtils.log("changeState draftContent==" + draftContent);

		// Save is enabled only for non-empty input that differs from the draft, and use only when
		// a draft exists and differs from the editors. Example: with editors "Trip"/"" and no
		// draft, save is on and use is off; after saving, both turn off.
		if (hasInput()) {// 判断是否是空输入

			if (draftTitle.equals(n_title) && draftContent.equals(n_content)) {
				setSaveDraftEnabled(false);
			} else {
				setSaveDraftEnabled(true);
			}
		} else {
			setSaveDraftEnabled(false);
		}

		if (hasDraft()) {

			if (draftTitle.equals(n_title) && draftContent.equals(n_content)) {
				setUseDraftEnabled(false);
			} else {
				setUseDraftEnabled(true);
			}

		} else {
			setUseDraftEnabled(false);
		}

	}

	public void setSaveDraftEnabled(boolean enable) {
		if (enable) {
			saveDraftButton.setBackgroundResource(R.drawable.common_bg_selector);
		} else {
			saveDraftButton.setBackgroundResource(R.drawable.common_bg_grey);
		}
		// Clickable and enabled are both switched, and the grey background signals the disabled
		// state.
		saveDraftButton.setClickable(enable);
		saveDraftButton.setEnabled(enable);
	}

	public void setUseDraftEnabled(boolean enable) {
		if (enable) {
			useDraftButton.setBackgroundResource(R.drawable.common_bg_selector);
		} else {
			useDraftButton.setBackgroundResource(R.drawable.common_bg_grey);
		}
		useDraftButton.setClickable(enable);
		useDraftButton.setEnabled(enable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = false;

		// Only the first back-key event goes to checkExit and is consumed; repeats from holding
		// the key fall through to the base handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			// keyBack
			checkExit();
			isHandle = true;
		} else {
			isHandle = super.onKeyDown(keyCode, event);
		}

		return isHandle;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm_ok:

			// Confirm acts on the dialog's purpose: 0 restores the draft, 1 saves it, and 2 saves
			// and leaves.
			if (dialogAction == 0) {
				restoreDraft();
			} else if (dialogAction == 1) {
				saveDraft();
			} else if (dialogAction == 2) {
				saveDraft();
				finish();
			}

			break;
		case R.id.confirm_cancel:
			// Cancel matters only when exiting; for actions 0 and 1 nothing changes here.
			if (dialogAction == 2) {
				finish();
			}
			break;
		case R.id.image_add:// 添加图片
			// The keyboard is closed first so it does not cover the photo source popup.
			closeInputMethod(contentEdit);
			showPhotoDialog();
			break;
		case R.id.topBar_right_layout:
			publishNotice();
			break;
		case R.id.bt_use_draft:
			onUseDraftClick();
			break;
		case R.id.bt_save_draft:
			onSaveDraftClick();
			break;

		}

	}

	/**
	 * 选择联系人事件
	 */
	public void publish_add(View v) {
		// Only mode 2 picks specific contacts, and the current selection is passed so the picker
		// starts from it.
		if (selectMode == 2) {
			Intent intent = new Intent(context, ContactSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("selected",
					(Serializable) selectedContactMap);
			intent.putExtras(bundle);
			intent.putExtra("title", getString(R.string.contact_title));
			startActivityForResult(intent, 1002);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:// 本地相册
				// Request codes 0 and 4 both turn a gallery URI into a file path; code 1 is the
				// camera.
				String pathAlbum = PhotoUtils.getPathFromUri(activity, data.getData());
				AppUtils.log("NoticePublishActivity pathAlbum==" + pathAlbum);
				showPicture(pathAlbum);
				break;
			case 1: // 调取系统相机
				AppUtils.log("protected  REQUEST_CODE_CAMERA1111");
				// The camera result is not read from data. The output path comes from preferences
				// under filePathKey, which onDestroy removes once the screen finishes.
				cameraPath = preferences.getString(filePathKey);
				AppUtils.log("protected  REQUEST_CODE_CAMERA2222");
				showPicture(cameraPath);
				AppUtils.log("protected  REQUEST_CODE_CAMERA3333");
				break;
			case 4:
				String pathKitkat = PhotoUtils.getPathFromUri(activity, data.getData());
				AppUtils.log("NoticePublishActivity pathKitkat==" + pathKitkat);
				showPicture(pathKitkat);
				break;
			case 1002:// 联系人界面返回
				if (data != null) {
					// The returned map replaces the earlier selection as a whole.
					selectedContactMap = (Map<String, ContactModel>) data
							.getExtras().get("map");
					showSelectedContacts();
				}
				break;
			}
		}
	}

	/**
	 * 显示图片
	 * 
	 * @param picturePath
	 */
	private void showPicture(String picturePath) {
		AppUtils.log("picturePath==" + picturePath);

		// The path that comes back, not picturePath, is what publishNotice later attaches; the
		// same path is given as both source and target.
		uploadFilePath = new ImageUtils(context).compressImageToPath(picturePath, picturePath);

		// The preview loads the original path as a file URI, with a default placeholder image.
		String filePath = ImageDownloader.Scheme.FILE.wrap(picturePath);
		DisplayImageOptions options = ImageLoaderHelper.getInstance(context)
				.buildOptions(R.drawable.wonderful_default_icon);
		ImageLoaderHelper.getInstance(context).displayImageWithOptions(filePath, addImage, options);

		// After this, a newly chosen local picture is sent as the file and imgUrl is sent empty.
		intentImage = "";
	}

	/**
	 * 显示已选择的联系人
	 */
	public void showSelectedContacts() {

		if (selectedContactMap != null) {
			if (selectedContacts != null && selectedContacts.size() > 0) {
				selectedContacts.clear();
			}
			contactGroupText.setText("");
			// Recreated on each call so ids from an earlier selection do not linger; an empty map
			// leaves it empty, and the label falls back to the add prompt.
			userIds = new StringBuilder();
			StringBuffer names = new StringBuffer();
			AppUtils.log("getSelected map111===" + selectedContactMap.size());

			for (Map.Entry<String, ContactModel> entry : selectedContactMap
					.entrySet()) {
				String key = entry.getKey();
				ContactModel contactModel = entry.getValue();
				selectedContacts.add(contactModel);
				AppUtils.log("contactModel==" + contactModel.getUser_name());
				names.append(contactModel.getUser_name()).append(",");
				// Each id is followed by a comma; publishNotice checks only whether this string is
				// empty.
				userIds.append(contactModel.getUser_id() + ","); // 所有接收人id
			}
			contactGroupText
					.setText(CommonData.getInstance().trimLastChar(
							names.toString()));
			if (TextUtils.isEmpty(contactGroupText.getText())) {
				contactGroupText.setText(getString(R.string.notice_publish_add));
			}
		}
	}

	private void publishNotice() {
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();

		String errorInfo = "";
		// Checks run in the order title, content, recipients, and only the first failure is shown
		// as a toast.
		if (TextUtils.isEmpty(title)) {
			errorInfo = getString(R.string.notice_title_null);
			AppUtils.showToast(context, errorInfo);
		} else if (TextUtils.isEmpty(content)) {
			errorInfo = getString(R.string.notice_content_null);
			AppUtils.showToast(context, errorInfo);
		} else if (selectMode == 2
				&& (userIds == null || userIds.toString().equals(""))) {
			errorInfo = getString(R.string.notice_contact_null);
			AppUtils.showToast(context, errorInfo);
		} else {
			showLoading();
			RequestParams params = new RequestParams();
			params.put("title", title);
			params.put("content", content);
			int receipt = (receiptCheck.isChecked()) ? 1 : 0;
			int tag;
			// Maps the screen mode to the server tagType: mode 0 sends 1, mode 1 sends 2, and mode
			// 2 (specific contacts) sends 0.
			if (selectMode == 0) {
				tag = 1;
			} else if (selectMode == 1) {
				tag = 2;
			} else {
				tag = 0;
			}
			params.put("tagType", tag);
			params.put("receiptFlag", receipt);
			params.put("toUserId", buildToUserIdsJson());
			params.put("imgUrl", intentImage);
			if (!TextUtils.isEmpty(uploadFilePath)) {
				// If the file is missing, the exception is only logged and the request still goes
				// out without the picture.
				try {
					params.put("file", new File(uploadFilePath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			String url = UrlConstants.publishNotice;
			RequestHelper.requestPost(context, params, url,
					new NoticePublishCallback(this));
		}
	}

	/**
	 * 
	 * @return
	 * 
	 *         [{"user_id":"20","role_id":"3","class_id":"5"},
	 *         {"user_id":"6","role_id":"2","class_id":"2"}]
	 * 
	 */
	public String buildToUserIdsJson() {
		JSONArray jsonArray = new JSONArray();
		// Every entry gets this same class id from preferences, not one per contact.
		String classId = preferences.getString("classId");

		// A null or empty selection gives "[]"; users 20 and 6 give two objects as in the Javadoc,
		// both with the stored class_id.
		if (selectedContactMap != null && selectedContactMap.size() > 0) {

			for (Map.Entry<String, ContactModel> entry : selectedContactMap
					.entrySet()) {
				ContactModel contactModel = entry.getValue();
				String user_id = contactModel.getUser_id();
				String role_id = contactModel.getRole_id();
				JSONObject obj = new JSONObject();

				try {
					obj.put("user_id", user_id);
					obj.put("role_id", role_id);
					obj.put("class_id", classId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(obj);// 将一个json存到jsonArray中
			}
		}
		return jsonArray.toString();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keeps the compressed picture path across recreation so a later send still attaches it.
		outState.putString("path", uploadFilePath);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		uploadFilePath = savedInstanceState.getString("path");
	}

	/**
	 * 弹出选择对话框
	 */
	public void showPhotoDialog() {
		CommonPopupWindow window = new CommonPopupWindow(context, null);
		window.setTitle(getString(R.string.camera_title));
		window.showItems(CommonData.buildAlbumItems(),
				new PhotoSourceChoiceListener(this));
		// The popup is centred on the screen's parent view.
		window.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER,
				0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 删除preference 保存的键值；只在界面关闭时删除，重建时相机返回还要读它
		if (isFinishing()) {
			preferences.remove(filePathKey);
		}
	}

	/**
	 * Created along with the instance, so it already exists when initViews registers it; only
	 * afterTextChanged does any work.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			refreshButtonStates();
		}
	};
	TextView textLimit;
	private int maxLength = 140;
	LinearLayout textClear;

	/**
	 * Must run after initViews, because contentEdit is assigned there; the clear control starts
	 * invisible and the limit text starts empty.
	 */
	public void initTextClear() {
		textClear = (LinearLayout) findViewById(R.id.text_clear);
		textLimit = (TextView) findViewById(R.id.text_limit);
		textLimit.setText("");
		textClear.setVisibility(View.INVISIBLE);
		textClear.setOnClickListener(new ClearContentListener(this));
		contentEdit.addTextChangedListener(new ContentCounterWatcher(this));
	}
}
