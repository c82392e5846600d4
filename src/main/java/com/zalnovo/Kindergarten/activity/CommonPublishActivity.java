/*
 * Composes a text post with an optional photo and sends it as a multipart POST to the
 * lost-and-found publish URL. Tapping the image opens a popup of album items, and the chosen
 * picture comes back through onActivityResult. There it is compressed by ImageUtils into filePath
 * and shown in the image view. submit requires non-empty trimmed text and attaches the compressed
 * file when one exists. picturePath is the path read for request code 1 and is kept across
 * activity recreation.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.ImageUtils;
import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.File;
import java.io.FileNotFoundException;

public class CommonPublishActivity extends BaseActivity {

	Context context;
	Activity activity;	
	private ImageView picture;	
	EditText contentEdit;
	/**
	 * Source path used when request code 1 returns; it is saved and restored through the instance
	 * state.
	 */
	String picturePath;

	private LinearLayout clearLayout;
	TextView limitText;	

	private String title = "";
	/**
	 * Path of the compressed image to upload; null until a picture is chosen, and then no file is
	 * sent.
	 */
	private String filePath = null;
	private final String filePathKey = "file_path";

	/**
	 * Shown as the starting count in the limit text; LimitTextWatcher receives this activity.
	 */
	int maxLength = 140;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_publish_view);
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;

		init();
	}

	private void init() {
		title = getIntent().getStringExtra("title");	
		setRightView(getString(R.string.common_send), -1);
		setTitle(title);

		
		picture = (ImageView) findViewById(R.id.image_add);
		picture.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.content);
		
		initTextLimit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			submit();
			break;
		case R.id.image_add:
			showImagePicker();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. Codes 0 and 4 resolve the returned Uri to a file path,
		// while code 1 reads no Uri and uses picturePath instead.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				showPicture(PhotoUtils.getPathFromUri(activity, data.getData()));
				break;
			case 4:
				showPicture(PhotoUtils.getPathFromUri(activity, data.getData()));
				break;
			case 1:
				showPicture(picturePath);
				break;

			default:
				break;
			}
		}
	}

	private void showPicture(String picturePath) {
		AppUtils.debug("picturePath==" + picturePath);
		ImageUtils utils = new ImageUtils(context);
		// The compressed image's path becomes filePath, which submit uploads. The view loads it
		// through a file URI built with the image loader's FILE scheme.
		filePath = utils.compressImageToPath(picturePath, picturePath);
		String url = ImageDownloader.Scheme.FILE.wrap(filePath);
		DisplayImageOptions options = ImageLoaderHelper.getInstance(context).buildOptions(
				R.drawable.wonderful_default_icon);
		ImageLoaderHelper.getInstance(context).displayImage(url, picture, options);
	}

	private void submit() {
		String content = contentEdit.getText().toString().trim();
		
		String error = "";
		// Text that is empty after trimming yields an error message and no request.
		if(TextUtils.isEmpty(content)){
			error = getString(R.string.common_content_null);
		}else {
			RequestParams params = new RequestParams();
			params.put("brief", content);												
						
			if (!TextUtils.isEmpty(filePath)) {
				try {
					// A missing file is only logged, and the post is still sent without it.
					params.put("file", new File(filePath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			showLoading();
			RequestHelper.requestPost(context, params, UrlConstants.publishLostFound, new CommonPublishCallback(this));
		}
		
		// The message shows only when the content check failed.
		if(!TextUtils.isEmpty(error)){
			AppUtils.showMessage(context, error);
		}		
	}

	public void showImagePicker() {
		CommonPopupWindow popupWindow = new CommonPopupWindow(context, null);
		popupWindow.setTitle(getString(R.string.camera_title));
		popupWindow.showItems(CommonData.buildAlbumItems(), new CommonPublishImagePickListener(this));
		// The popup is centred over the parent_view layout.
		popupWindow.showAtLocation((View) findViewById(R.id.parent_view),
				Gravity.CENTER, 0, 0);
	}

	public void initTextLimit() {
		clearLayout = (LinearLayout) findViewById(R.id.text_clear);
		limitText = (TextView) findViewById(R.id.text_limit);
		limitText.setText("" + maxLength);
		
		//清除按钮事件
		clearLayout.setOnClickListener(new CommonPublishClearClickListener(this));

		contentEdit.addTextChangedListener(new LimitTextWatcher(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The value stored under "file_path" is picturePath, not filePath.
		outState.putString(filePathKey, picturePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		picturePath = savedInstanceState.getString(filePathKey);
	}

}
