/*
 * Shows one school page, either the basic overview or the education idea, selected by the intent's
 * "url" extra. loadProfile requests that page, and handleProfile picks the matching image and text
 * fields and switches between content and the empty state. Users with the "yuansuo" permission can
 * open SchoolProfilePublishActivity, whose OK result redraws the page directly from the returned
 * content. The share button bundles the school name, content and the server's share URL, and
 * shareUrl survives activity recreation through the saved state.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.ShareHelper;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <pre>
 *  	 幼儿园 的 教育理念、
 * </pre>
 * 
 */
public class SchoolProfileActivity extends BaseActivity {

	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	private Context context;

	private ImageView photoView;
	private TextView contentView;

	private String title = "";
	private String pageUrl;// 对应的url
	/**
	 * Image list handed to the full-screen pager when the photo is tapped.
	 */
	private ArrayList photoUrls = new ArrayList();

	private String imageUrl = "";

	private String shareTitle = "";
	private String shareUrl;
	private String shareUrlKey = "tempShareUrl";

	private String content = "";
	private String schoolName = "";

	/**
	 * schoolContent and picUrl hold the page's current text and image; they are passed to the
	 * editor and replaced by its result.
	 */
	private String schoolContent = "";
	private String picUrl;
	private ScrollView scrollView;

	private LinearLayout emptyView, errorView, loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.school_profile_view);
		super.onCreate(savedInstanceState);

		context = SchoolProfileActivity.this;

		// Restores the share URL saved in onSaveInstanceState, because the share button needs it
		// before any reload finishes.
		if (savedInstanceState != null) {
			shareUrl = savedInstanceState.getString(shareUrlKey);
		}
		initData4();
	}

	/**
	 * 展示幼儿园信息
	 */
	private void initData4() {

		title = getIntent().getStringExtra("title");
		pageUrl = getIntent().getStringExtra("url");
		schoolName = getIntent().getStringExtra("school_name");
		// school_name and school_content only feed the share bundle; the page text itself comes
		// from the server.
		content = getIntent().getStringExtra("school_content");

		setTitle(title);

		photoView = (ImageView) findViewById(R.id.school_photo);

		photoView.setOnClickListener(this);
		// The photo and the scroll area stay hidden until a response or an edit result supplies
		// content.
		photoView.setVisibility(View.GONE);

		contentView = (TextView) findViewById(R.id.school_content);
		scrollView = (ScrollView) findViewById(R.id.parent_view);
		contentView.setText("");
		scrollView.setVisibility(View.GONE);

		// The second top-bar icon, the edit button, is shown only to users with the "yuansuo"
		// permission.
		if (preferences.hasPermission("yuansuo")) {
			setRightImage(R.drawable.school_share, R.drawable.school_write);
		} else {
			setRightImage(R.drawable.school_share, -1);
		}

		initStateViews();

		loadProfile();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 查看大图
			case R.id.school_photo:
				com.zalnovo.Kindergarten.util.CommonData.openImagePager(context, photoUrls, 0);
				break;

			// 返回
			case R.id.topBar_left_layout:

				// finishWithResult hands the image URL back for the basic page before the activity
				// finishes.
				finishWithResult();

				finish();
				break;

			// 分享按钮
			case R.id.topBar_right_layout: {
				// 显示 分享 dialog
				Bundle bundle = new Bundle();
				bundle.putString("share_title", schoolName);
				bundle.putString("share_pic", shareTitle);
				bundle.putString("share_content", content);
				bundle.putString("share_url", shareUrl);
				
				ShareHelper shareHelper = new ShareHelper(SchoolProfileActivity.this);
				shareHelper.setShareData(bundle);
			}

			break;

			// 修改 界面
			case R.id.topBar_right_view:
				Intent intent = new Intent(this, SchoolProfilePublishActivity.class);

				intent.putExtra("school_content_string", schoolContent);
				intent.putExtra("school_pic_url", picUrl);
				// contains is used here, so any pageUrl that includes the basic endpoint edits the
				// basic page, and everything else edits the education idea.
				if (pageUrl.contains(UrlConstants.getBasic)) {
					intent.putExtra("url", UrlConstants.getBasic);
				} else {
					intent.putExtra("url", UrlConstants.getEducationIdea);
				}

				startActivityForResult(intent, 2019);

				break;
		}
	}

	/**
	 * 接收到页面跳转结果。
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked; any OK result with data redraws the page from the
		// returned text and image without reloading from the server.
		if (resultCode == RESULT_OK && (data != null)) {
			// 刷新界面
			scrollView.setVisibility(View.VISIBLE);
			initStateViews();
			photoView.setVisibility(View.VISIBLE);

			picUrl = data.getStringExtra("school_pic_url");
			schoolContent = data.getStringExtra("school_content_string");
			contentView.setText(schoolContent);

			if (!com.zalnovo.Kindergarten.util.AppUtils.isEmpty(schoolContent)) {
				scrollView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}

			if (com.zalnovo.Kindergarten.util.CommonData.hasText(picUrl)) {
				
				// The new image URL is also stored in preferences under "kgImageUrl".
				preferences.putString("kgImageUrl",
						picUrl);
				
				// Clearing before inserting makes the pager show only the new image.
				photoUrls.clear();
				photoUrls.add(0, picUrl);
				photoView.setVisibility(View.VISIBLE);
				String photoUrl = com.zalnovo.Kindergarten.util.CommonData.toBigOrSmallUrl(true, picUrl);

				imageOptions = ImageLoaderHelper.getInstance(context).getOptions(R.drawable.common_default_icon);

				ImageLoaderHelper.getInstance(context).displayImage(photoUrl, photoView, imageOptions);
			} else {
				photoView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 加载 页面 信息
	 */
	final void loadProfile() {
		showState(0);

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// SchoolOtherActivity passes the school it shows; without it the server answers for the user's own.
		params.put("kindergartenId", getIntent().getStringExtra("schoolId"));
		RequestHelper.requestPost(context, params, pageUrl, new SchoolProfileRequestHandler(SchoolProfileActivity.this));
	}

	/**
	 * 解释jsonString
	 * 
	 * @param response
	 */
	public void handleProfile(ApiResponse2 response) {

		Map<String, Object> extras = response.getExtras();

		// The share URL is read from the extras before the page type is checked, so it is set for
		// either page.
		shareUrl = (String) ((HashMap) response.getExtras()).get("shareUrl");

		// Exact equality is used here; a pageUrl matching neither endpoint leaves imageUrl at its
		// previous value and sets the text empty.
		if (pageUrl.equals(UrlConstants.getEducationIdea)) {
			shareTitle = "教育理念";
			imageUrl = (String) extras.get("kgIdeaImageUrl");
			schoolContent = (String) extras.get("kgIdeaContent");
		} else if (pageUrl.equals(UrlConstants.getBasic)) {

			shareTitle = "园所概况";
			imageUrl = (String) extras.get("kgSurveyImageUrl");
			schoolContent = (String) extras.get("kgSurveyContent");
		} else {
			schoolContent = "";
		}

		// picUrl mirrors the loaded image so that the editor and the back result both see it.
		picUrl = imageUrl;

		// The empty state is used only when both the image and the text are empty; either one
		// alone still shows the scroll area.
		if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(schoolContent)) {

			showState(1);
			scrollView.setVisibility(View.GONE);

		} else {
			scrollView.setVisibility(View.VISIBLE);
			contentView.setText(schoolContent);

			// With an image but no text, only the text view is hidden.
			if (com.zalnovo.Kindergarten.util.AppUtils.isEmpty(schoolContent)) {
				contentView.setVisibility(View.GONE);
			}

			if (com.zalnovo.Kindergarten.util.CommonData.hasText(imageUrl)) {
				photoUrls.add(imageUrl);
				photoView.setVisibility(View.VISIBLE);
				String photoUrl = com.zalnovo.Kindergarten.util.CommonData.toBigOrSmallUrl(true, imageUrl);

				imageOptions = ImageLoaderHelper.getInstance(context).getOptions(R.drawable.common_default_icon);

				ImageLoaderHelper.getInstance(context).displayImage(photoUrl, photoView, imageOptions);
			} else {
				photoView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Re-run after an edit result so the three state views are looked up again.
	 */
	public void initStateViews() {

		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		errorView = (LinearLayout) findViewById(R.id.error_view);
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
	}

	/**
	 * 显示 状态 界面
	 * 
	 * @param state
	 */
	public void showState(int state) {

		// States are 0 loading, 1 empty, 2 error and 3 none; any other value changes nothing.
		switch (state) {
			case 0:// loading

				loadingView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);
				break;

			case 1:// empty
				loadingView.clearAnimation();
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);

				TextView tv = (TextView) findViewById(R.id.textViewMessage);

				tv.setText(getString(R.string.school_content_null));
				break;

			case 2:// Error
				loadingView.clearAnimation();
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);

				// The retry click listener is attached only when the error state is shown.
				errorView.setOnClickListener(new SchoolProfileClickListener(SchoolProfileActivity.this));
				break;

			case 3:// none
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only the share URL is saved; the rest is reloaded or comes from the intent.
		outState.putString(shareUrlKey, shareUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// The hardware back key behaves like the top-bar back; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			finishWithResult();
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * 当园所设置中 basic 是这里需要返回 图片
	 */
	private void finishWithResult() {

		// Only the basic page returns the image URL with RESULT_OK, so the caller can update its
		// cached picture.
		if (pageUrl.contains(UrlConstants.getBasic)) {

			Intent result = new Intent();
			result.putExtra("kgImageUrl", picUrl);

			setResult(RESULT_OK, result);
		} else {
			finish();
		}
	}
}
