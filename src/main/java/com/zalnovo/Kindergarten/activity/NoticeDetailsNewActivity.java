/*
 * Shows one notice fetched by the id from the launching intent, followed by its replies. initViews
 * inflates a header holding the notice body, attaches it above the paged reply list and requests
 * the detail. NoticeCallback receives both that detail and the reply pages. showNoticeDetail fills
 * the header, starts the first reply page and builds the top-right menu from the notice's
 * permission flags. Replies page by the createTime of the last loaded reply, and posting a reply
 * through the comment screen resets that cursor and reloads. Both exit paths in this class set
 * RESULT_OK, adding an "id" extra only when a request failed.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.ImageGridAdapter;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.CommentApi;
import com.zalnovo.Kindergarten.api.FileDownloader;
import com.zalnovo.Kindergarten.callback.ResponseCallback;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.util.AudioPlayer;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.StorageHelper;
import com.zalnovo.Kindergarten.view.AlertDialogBuilder;
import com.zalnovo.Kindergarten.view.DropdownPopup;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.MyGridView;
import com.zalnovo.Kindergarten.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class NoticeDetailsNewActivity extends BaseActivity implements LoadListView.LoadListener {
	StorageHelper loadingHelper;
	/**
	 * Attachment rows shown by fileAdapter. It starts as an empty Vector so the adapter has a list
	 * before the detail arrives, and showFiles replaces it wholesale.
	 */
	private Vector<HashMap<String, Object>> fileList;
	/**
	 * Loaded replies, null until the first page arrives. onListSuccess replaces it, onMoreSuccess
	 * appends to it, and its last entry's createTime is the paging cursor.
	 */
	private Vector<HashMap<String, Object>> commentList;

	private TextView titleView;
	TextView contentView;
	private TextView timeView;
	private TextView fromView;
	private TextView categoryView;

	private TextView commentView;
	private TextView commentNumView;

	private ImageView singleImage;
	private MyGridView imagesGrid;
	private RelativeLayout voiceLayout;
	private RelativeLayout commentLayout;
	private TextView voiceTime;
	private ImageView voiceIcon;
	private ProgressBar voiceProgress;
	private MyListView detailListView;
	private LoadListView commentListView;

	Context context;
	private DropdownPopup moreMenu;
	private View headerView;

	private String title = "";
	/**
	 * Read from the intent's "type" extra (0 if absent); a value of 1 hides the category label.
	 */
	private int noticeType;
	String noticeId;
	/**
	 * Paging cursor sent with each reply request: "0" for the first page, otherwise the createTime
	 * of the last reply loaded.
	 */
	private String lastCreateTime = "0";
	private int pageSize = 10;
	String[] menuLabels = new String[] { "重新编辑", "撤回公告", "查看回执" };
	ArrayList<String> menuItems;
	/**
	 * Detail map from the server, null until NoticeCallback.onSuccessObject sets it. Every flag
	 * and text in the header is read from its string values.
	 */
	HashMap<String, Object> notice;
	
	/**
	 * Voice clip location taken from the detail by showVoice and handed to the downloader when the
	 * voice row is tapped.
	 */
	private String voicePath = null;
	private AudioPlayer voicePlayer;

	protected BaseListAdapter<HashMap<String, Object>> fileAdapter;
	protected BaseListAdapter<HashMap<String, Object>> commentAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.notice_detail_view);
		super.onCreate(savedInstanceState);
		// initPageData must run first because it sets context and fileList, which initViews uses
		// to build the adapters and the detail request.
		initPageData();
		initViews();
	}

	private void initPageData() {
		context = this;
		loadingHelper = new StorageHelper(context, 3);
		fileList = new Vector<HashMap<String, Object>>();
		noticeId = this.getIntent().getStringExtra("id");
		noticeType = this.getIntent().getIntExtra("type", 0);

		// 获取页面标题
		title = getString(R.string.notice_details_title);
		setTitle(title);
		topBar_left_layout.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		// Inflated without a parent because it becomes the reply list's header view below, so the
		// notice body scrolls together with the replies.
		headerView = LayoutInflater.from(context).inflate(
				R.layout.notice_detail_header, null);
		voiceLayout = (RelativeLayout) headerView
				.findViewById(R.id.content_voice_view);
		voiceLayout.setOnClickListener(this);
		// Stays hidden until showVoice finds a clip.
		voiceLayout.setVisibility(View.GONE);
		voiceIcon = (ImageView) headerView.findViewById(R.id.voice_icon);
		voiceProgress = (ProgressBar) headerView
				.findViewById(R.id.voice_progress);
		voiceTime = (TextView) headerView.findViewById(R.id.voice_time);

		commentLayout = (RelativeLayout) headerView
				.findViewById(R.id.notice_comment_view);
		commentLayout.setVisibility(View.GONE);

		titleView = (TextView) headerView.findViewById(R.id.common_item_title);
		contentView = (TextView) headerView.findViewById(R.id.notice_content);
		timeView = (TextView) headerView.findViewById(R.id.notice_time);
		fromView = (TextView) headerView.findViewById(R.id.notice_from);
		categoryView = (TextView) headerView.findViewById(R.id.notice_category);
		
		singleImage = (ImageView) headerView.findViewById(R.id.single_image);
		imagesGrid = (MyGridView) headerView.findViewById(R.id.multi_images);
		commentNumView = (TextView) headerView
				.findViewById(R.id.notice_comment_num);
		commentView = (TextView) headerView.findViewById(R.id.notice_comment);
		commentView.setOnClickListener(this);
		
		singleImage.setVisibility(View.GONE);
		imagesGrid.setVisibility(View.GONE);
		
		detailListView = (MyListView) headerView
				.findViewById(R.id.notice_file_list);
		// A transparent selector keeps attachment rows from highlighting on press.
		detailListView.setSelector(new ColorDrawable(Color.alpha(0)));
		detailListView.setOnItemClickListener(new FileItemClickListener(this));

		initFileAdapter();
		detailListView.setAdapter(fileAdapter);

		initCommentAdapter();
		commentListView = (LoadListView) findViewById(R.id.notice_comment_list);
		commentListView.addHeaderView(headerView);
		commentListView.setAdapter(commentAdapter);

		voicePlayer = new AudioPlayer(new VoicePlayerCallback());
		contentView.setOnLongClickListener(new ContentLongClickListener(this));

		// The detail response goes to onSuccessObject, which fills the header; a failure closes
		// the screen.
		CommentApi.getInstance().getNoticeDetail(context, noticeId,
				new NoticeCallback(true));
	}

	public void showNoticeDetail() {
		// Nothing is shown until notice is set. Boolean flags arrive as strings and are converted
		// by CommonUtils2.toBoolean.
		if (notice != null) {
			boolean hasVoice = CommonUtils2.toBoolean((String) notice
					.get("hasVoice"));
			boolean hasVideo = CommonUtils2.toBoolean((String) notice
					.get("hasVideo"));
			boolean hasFile = CommonUtils2.toBoolean((String) notice
					.get("hasFile"));
			boolean hasImage = CommonUtils2.toBoolean((String) notice
					.get("hasImage"));
			boolean canComment = CommonUtils2.toBoolean((String) notice
					.get("canComment"));
			String commentNum = (String) notice.get("commentNum");
			String noticeContent = (String) notice.get("noticeContent");
			String from = (String) notice.get("noticeFrom");
			
			titleView.setText((String) notice.get("noticeTitle"));
			if (!TextUtils.isEmpty(noticeContent)) {
				contentView.setText(noticeContent);
			} else {
				contentView.setVisibility(View.GONE);
			}
			
			// With no sender, the sender line is hidden and the category name is shown in its
			// place; a type of 1 then hides the category too.
			if (!TextUtils.isEmpty(from)) {
				fromView.setText(from);
				fromView.setVisibility(View.VISIBLE);
			} else {
				fromView.setVisibility(View.GONE);
				categoryView.setText((String) notice.get("noticeCategoryName"));
			}
			
			if (noticeType == 1) {
				categoryView.setVisibility(View.GONE);
			}
			
			timeView.setText((String) notice.get("noticeTime"));
			// Replies are requested, and the list registered for load-more, only when the count is
			// above zero.
			if (CommonUtils2.toInt(commentNum) > 0) {
				commentListView.setInterface(this);
				commentNumView.setText("回复  (" + commentNum + ")");
				CommentApi.getInstance().getCommentList(context, noticeId,
						lastCreateTime, "0", pageSize,
						new NoticeCallback(true));
			}

			if (canComment) {
				commentLayout.setVisibility(View.VISIBLE);
			}
			
			showImages(hasImage);
			showFiles(hasFile);
			showVoice(hasVoice);
			initMenu();
		}
	}

	/**
	 * Adds menu entries in the order withdraw, edit, receipt, each only if its flag is true. The
	 * top-right button appears only if at least one entry was added, and showMoreMenu later shows
	 * these strings.
	 */
	public void initMenu() {
		menuItems = new ArrayList<String>();
		boolean canWithdraw = CommonUtils2.toBoolean((String) notice
				.get("canWithdraw"));
		boolean canEdit = CommonUtils2.toBoolean((String) notice.get("canEdit"));
		boolean canShowReceipt = CommonUtils2.toBoolean((String) notice
				.get("canShowReceipt"));

		if (canWithdraw)
			menuItems.add("撤回公告");

		if (canEdit)
			menuItems.add("重新编辑");

		if (canShowReceipt)
			menuItems.add("查看回执");

		if (menuItems != null && menuItems.size() > 0) {
			setRightView("", R.drawable.navi_item_more); // 右上角显示的菜单的资源
		}
	}

	public void showImages(boolean hasImage) {
		// When the flag is false, both image views stay as initViews hid them.
		if (hasImage) {
			Vector<HashMap<String, Object>> imgList = JsonParser
					.parseList((String) notice.get("noticeImageList"));
			if (imgList != null && imgList.size() > 0) {
				int size = imgList.size();
				// Several images use the grid. A count of 2 or 4 gets 2 columns (four images form
				// a 2x2 block), and any other count gets 3 columns, so 5 images fill one row of 3
				// and one of 2.
				if (size > 1) {
					singleImage.setVisibility(View.GONE);
					imagesGrid.setVisibility(View.VISIBLE);
					int column = 3;
					if (size == 2 || size == 4) {
						column = 2;
					}
					imagesGrid.setNumColumns(column);
					ImageGridAdapter imgAdapter = new ImageGridAdapter(context,
							imgList);
					imgAdapter.setItemWidth(getImageColumnWidth(column));
					imgAdapter.setImageKey("imageUrl");
					imagesGrid.setAdapter(imgAdapter);
					imagesGrid.setOnItemClickListener(new ImageItemClickListener(
							this, imgList));
				} else {
					imagesGrid.setVisibility(View.GONE);
					singleImage.setVisibility(View.VISIBLE);
					String imagePath = (String) imgList.get(0).get("imageUrl");
					// The displayed image uses the full URL from getImageUrl, while the click
					// listener receives the stored path.
					String fullPath = CommonUtils2.getImageUrl(true, imagePath);
					ImageLoaderHelper.getInstance(context).displayImage(fullPath,
							singleImage, R.drawable.wonderful_default_icon);
					singleImage.setOnClickListener(new SingleImageClickListener(this, imagePath));
				} 
			} else {
				singleImage.setVisibility(View.GONE);
				imagesGrid.setVisibility(View.GONE);
			}
		}
	}

	public void showVoice(boolean hasVoice) {
		if (hasVoice) {
			voiceLayout.setVisibility(View.VISIBLE);
			String duration = (String) notice.get("noticeVoiceTime");
			// noticeVoiceTime is parsed as an integer and formatted by formatDuration, which
			// treats it as seconds.
			voiceTime.setText(formatDuration(Integer.valueOf(duration)));
			voicePath = (String) notice.get("noticeVoicePath");
		} else {
			voiceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * minutes holds duration / 3600, second the remaining whole 60s, and mSecond what is left;
	 * only the last two are printed. For example, 125 gives "2 ' 5 '' ", 45 gives "45''" (under a
	 * minute only mSecond shows), and 3725 also gives "2 ' 5 '' ".
	 */
	public static String formatDuration(int duration) {
		int minutes = duration / (60 * 60);
		int second = (duration - minutes * 60 * 60) / 60;
		int mSecond = duration - minutes * 60 * 60 - second * 60;
		
		if (second > 0) {
			return second + " ' " + mSecond + " '' ";
		}
		return mSecond + "\'\'";
	}

	public void showFiles(boolean hasFile) {
		if (hasFile) {
			Vector<HashMap<String, Object>> files = JsonParser
					.parseList((String) notice.get("noticeFileList"));
			// An empty or unparseable list keeps the current fileList and adapter data.
			if (files != null && files.size() > 0) {
				fileList = files;
				fileAdapter.setData(fileList);
			}
		}
	}

	public void initFileAdapter() {
		// Created only once, and relies on fileList being non-null from initPageData.
		if (fileAdapter == null) {
			fileAdapter = new FileAdapter(this, context, R.layout.content_file_item, fileList);
		}
	}

	public void initCommentAdapter() {
		// commentList is still null here, so replies reach the adapter later through setData. The
		// options use the default avatar as the image placeholder.
		com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageLoaderHelper.getInstance(context).getOptions(R.drawable.default_avatar);
		if (commentAdapter == null) {
			commentAdapter = new CommentAdapter2(this, context, R.layout.baby_growth_detail_item, commentList, options);
		}
	}

	@Override
	public void onClick(View v) {
		// Routes the back arrow, menu toggle, voice row, reply button and receipt link, then
		// passes every click on to BaseActivity.
		switch (v.getId()) {
		case R.id.topBar_left_layout:
			finishWithResult();
			break;
		case R.id.topBar_right_layout:
			// A second tap while the popup is showing closes it instead of opening another.
			if (moreMenu == null || !moreMenu.isShowing()) {
				// 显示菜单
				showMoreMenu();
			} else {
				moreMenu.dismiss();
			}
			break;
		case R.id.content_voice_view:
			playVoice();
			break;
		case R.id.notice_comment:
			Intent intent = new Intent(context,
					NoticeMsgCommentActivity.class);
			intent.putExtra("id", (String) notice.get("noticeId"));
			// Request code 0 ties the reply screen's RESULT_OK to the count update in
			// onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.receipt_show:
			Intent rIntent = new Intent(context,
					UserNoticeReceiptActivity.class);
			rIntent.putExtra("noticeId", (String) notice.get("noticeId"));
			startActivity(rIntent);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last loaded reply, with "1" marking a load-more request
		// whose rows onMoreSuccess appends. Does nothing before any reply is loaded.
		if (commentList != null && commentList.size() > 0) {
			lastCreateTime = (String) commentList
					.get(commentList.size() - 1).get("createTime");
			CommentApi.getInstance().getCommentList(context, noticeId,
					lastCreateTime, "1", pageSize,
					new NoticeCallback(true));
		}
	}

	private void showMoreMenu() {
		// Builds a fresh popup from the current menuItems each time it opens.
		moreMenu = new DropdownPopup(this);
		moreMenu.setItems(menuItems,
				new MenuItemClickListener(this));
		moreMenu.showAsDropDown(topBar_right_layout);
	}
	
	public void showRecallDialog() {
		AlertDialogBuilder.create(context).setMessage(
					R.string.notice_recall_hint).
					setOnConfirmListener(new RecallConfirmListener(this))
					.show();
	}

	/**
	 * Splits the screen width evenly after removing one gap between each pair of columns and
	 * padding on both sides. For example, a 1080 px screen with 20 px gaps, 30 px padding and 3
	 * columns gives (1080 - (2*20 + 2*30)) / 3 = 326 px, rounded down.
	 */
	public int getImageColumnWidth(int column) {
		int colSpace = (int) context.getResources().getDimension(
				R.dimen.common_top);
		int padding = (int) context.getResources().getDimension(
				R.dimen.common_padding_middle);
		int totalWidth = CommonUtils.getScreenWidth(context);
		int totalSpace = colSpace * (column - 1) + padding * 2; 
		
		return (totalWidth - totalSpace) / column;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a reply is posted, the count is raised locally by one and the first reply page is
		// reloaded from cursor "0". resetLoadState lets load-more fire again for the refreshed
		// list.
		if (resultCode == RESULT_OK && requestCode == 0) {
			int commentNum = CommonUtils2.toInt((String)notice.get("commentNum")) + 1;
			notice.put("commentNum", commentNum + "");
			commentNumView.setText("回复  (" + commentNum + ")");
			lastCreateTime = "0";
			CommentApi.getInstance().getCommentList(context, noticeId,
					lastCreateTime, "0", pageSize,
					new NoticeCallback(true));
			commentListView.resetLoadState();
		}
	}
	
	@Override
	protected void onStop() {
		// Stops playback when the screen is no longer visible; the player itself is released only
		// in onDestroy.
		super.onStop();
		if (voicePlayer.isPlaying()) {
			voicePlayer.stop();
		}
	}

	public void playVoice() {
		// The clip is fetched through FileDownloader, and the download result goes to
		// VoiceDownloadCallback.
		FileDownloader.getInstance().download(context, voicePath, new VoiceDownloadCallback(this));
	}
	
	public void playFile(int postion) {
		// Out-of-range positions are ignored; otherwise the row's fileUrl is downloaded and the
		// result passed to FileDownloadCallback.
		if (fileList == null || postion >= fileList.size())
			return;
		
		String filePath = (String) fileList.get(postion).get("fileUrl");
		FileDownloader.getInstance().download(context, filePath, new FileDownloadCallback(this));
	}
	
	/**
	 * Swaps the voice icon for a spinner while audio plays, and back again on completion or stop.
	 */
	public class VoicePlayerCallback implements AudioPlayer.PlayerListener {
		
		@Override
		public void onPlayStart() {
			voiceProgress.setVisibility(View.VISIBLE);
			voiceIcon.setVisibility(View.GONE);
		}

		@Override
		public void onPlayComplete() {
			voiceProgress.setVisibility(View.GONE);
			voiceIcon.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPlayStop() {
			voiceProgress.setVisibility(View.GONE);
			voiceIcon.setVisibility(View.VISIBLE);
		}
	}

	public void playOrPause(String filePath) {
		// Acts as a toggle: a playing clip is paused, otherwise filePath starts playing.
		if (voicePlayer.isPlaying()) {
			voicePlayer.pause();
		} else {
			voicePlayer.play(filePath);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (voicePlayer != null) {
			voicePlayer.release();
		}	
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the notice id is kept across recreation.
		outState.putString("id", noticeId);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		noticeId = savedInstanceState.getString("id");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		// Back leaves through finishWithResult, so the list screen gets RESULT_OK without an "id"
		// extra and marks the notice read.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			isHandled = true;
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	public void finishWithResult() {
		// An empty Intent with no "id" extra tells NoticeMessageActivity to mark the opened row
		// read rather than withdrawn.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/**
	 * Serves both the detail request and every reply request: onSuccessObject takes the detail,
	 * onListSuccess a first reply page and onMoreSuccess a further page.
	 */
	public class NoticeCallback extends ResponseCallback {
		/**
		 * When true, the call shows the blocking loading indicator and dismisses it in onFinish;
		 * when false, onShowLoading is used instead and nothing is dismissed here.
		 */
		boolean showLoading = false;

		public NoticeCallback() {
		}

		public NoticeCallback(boolean showLoading) {
			this.showLoading = showLoading;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (showLoading) {
				showLoading();
			} else {
				onShowLoading();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (showLoading)
				dissLoading();
		}

		@Override
		public void onSuccessObject(Object data) {
			super.onSuccessObject(data);
			notice = (HashMap<String, Object>) data;
			showNoticeDetail();
			// Setting RESULT_OK as soon as the detail loads lets the list screen mark the notice
			// read however this screen is closed.
			setResult(RESULT_OK);
		}

		@Override
		public void onListSuccess(Object data) {
			super.onListSuccess(data);
			commentList = (Vector<HashMap<String, Object>>) data;
			commentAdapter.setData(commentList);
		}

		@Override
		public void onMoreSuccess(Object data) {
			// Appends to commentList, which must already hold a first page, then tells the list
			// the load-more finished.
			super.onMoreSuccess(data);
			Vector<HashMap<String, Object>> moreList = (Vector<HashMap<String, Object>>) data;
			commentList.addAll(moreList);
			commentAdapter.setData(commentList);
			commentListView.loadComplete();
		}

		@Override
		public void onComplete() {
			super.onComplete();
			commentListView.setLoadComplete();
		}

		@Override
		public void onFailure(String id, String errMsg) {
			// Any failed request, detail or replies, shows the message and closes the screen. It
			// returns the failing id so the list can mark that row withdrawn when the id matches.
			super.onFailure(id, errMsg);
			CommonUtils.showToast(context, errMsg);
			Intent intent = new Intent();
			intent.putExtra("id", id);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
