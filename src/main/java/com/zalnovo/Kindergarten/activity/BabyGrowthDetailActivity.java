/*
 * Shows one baby growth record passed in the intent, with its author, time, brief, images and
 * optional video, and pages its comments from the server beneath it. loadData draws the record,
 * builds the comment adapter and asks for the first page. Each scroll to the bottom asks for the
 * next page, keyed by the last comment's time. CommentListCallback replaces, appends to or trims
 * the shared comments vector. Comment, reply, share, play and delete actions open other screens or
 * dialogs, and new comments come back through request code 2001.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.ApiClient;
import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.ShareHelper;
import com.zalnovo.Kindergarten.view.AlertDialogBuilder;
import com.zalnovo.Kindergarten.view.MyListView;
import com.zalnovo.Kindergarten.view.MyScrollView;

import java.util.List;
import java.util.HashMap;
import java.util.Vector;

public class BabyGrowthDetailActivity extends BaseActivity implements MyScrollView.ScrollBottomListener {

	protected BaseListAdapter<HashMap<String, Object>> commentAdapter;
	private MyListView commentList;
	private MyScrollView scrollView;
	/**
	 * Backing list for the comment adapter; a first-page load replaces it, while later pages and
	 * newly posted comments are appended.
	 */
	Vector<HashMap<String, Object>> comments;
	private TextView nameText;
	private TextView timeText;
	private TextView contentView;
	private ImageView portrait;
	private RelativeLayout videoContainer;
	private ImageView videoThumb;
	private TextView commentButton; // 评论按钮
	private ImageView shareButton; // 分享按钮
	private ImageView deleteButton; // 删除按钮
	Context context;
	/**
	 * Paging cursor: "0" for the first page, then the commentTime of the last loaded comment.
	 */
	private String lastCommentTime = "0";
	private int pageSize = 10;
	int selectedIndex = -1; // 评论长按选中项目
	private boolean hasError = false; // 是否有错
	/**
	 * Record map from the intent; most methods read from it without a null check, so the intent
	 * must carry it under KEY_ITEM.
	 */
	HashMap<String, Object> record;
	private String recordId; // 记录信息Id
	private String babyName;
	private String otherName;
	private MyListView imageList;
	protected BaseListAdapter<HashMap<String, Object>> imageAdapter;
	List<HashMap<String, Object>> images;
	private String shareImageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class starts with the content view
		// already in place.
		setContentView(R.layout.baby_growth_detail);
		super.onCreate(savedInstanceState);
		context = this;

		initViews();
		loadData();
	}

	// 初始化视图控件
	private void initViews() {
		portrait = findViewById(R.id.user_portrait);

		nameText = findViewById(R.id.name);
		timeText = findViewById(R.id.time);
		contentView = findViewById(R.id.content);
		videoContainer = findViewById(R.id.preview_video_parent);
		videoThumb = findViewById(R.id.preview_video);


		// Hidden until showVideo finds a video path.
		videoContainer.setVisibility(View.GONE);
		videoContainer.setOnClickListener(this);

		commentButton = findViewById(R.id.circle_comment);
		commentButton.setOnClickListener(this);

		shareButton = findViewById(R.id.circle_share);
		shareButton.setOnClickListener(this);

		deleteButton = findViewById(R.id.del);
		deleteButton.setOnClickListener(this);

		imageList = (MyListView) findViewById(R.id.mHeader_images);
		imageList.setOnItemClickListener(new ImageItemClickListener2(this));
	}

	private void loadData() {
		babyName = getIntent().getStringExtra("title");
		otherName = getIntent().getStringExtra("other");
		setTitleText(babyName);
		
		scrollView = (MyScrollView) findViewById(R.id.mScrollView);
		commentList = (MyListView) findViewById(R.id.mListView);
		// This activity keeps receiving onScrollBottom calls until CommentListCallback.onComplete
		// removes the listener.
		scrollView.setScrollBottomListener(BabyGrowthDetailActivity.this);

		record = (HashMap<String, Object>) getIntent().getSerializableExtra(CommonUtils2.KEY_ITEM);
		showRecord(record);
		showImages();
		showVideo();

		// The comment adapter must exist before the request below, because the success callbacks
		// call commentAdapter.setItems.
		setupComments();

		recordId = (String) record.get("recordId");
		lastCommentTime = "0";
		// First page: cursor "0" and flag "0"; onScrollBottom sends flag "1" for later pages.
		ApiClient.getInstance().getGrowthComments(context, recordId, lastCommentTime, "0", pageSize,
				new CommentListCallback());
	}

	// 显示一条记录信息
	public void showRecord(HashMap<String, Object> record) {
		// 显示头像、昵称、时间信息
		String name = (String) record.get("relation");
		nameText.setText(name); // 显示昵称

		String date = (String) record.get("createTime");
		date = CommonUtils.formatTime(date);
		timeText.setText(date); // 显示时间

		// 有简介则显示简介，否则隐藏
		String content = (String) record.get("brief");
		if (!TextUtils.isEmpty(content)) {
			contentView.setText(content);
			contentView.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.GONE);
		}

		String userImg = (String) record.get("userImg");
		ImageLoaderHelper.getInstance(context).displayImage(userImg, portrait,
				R.drawable.common_portrait_default);
	}

	public void showImages() {
		images = (List<HashMap<String, Object>>) record.get("image");
		// A null or empty image list hides the list rather than showing an empty one.
		if (images != null && images.size() > 0) {
			imageList.setVisibility(View.VISIBLE);
			initImageAdapter();
			imageList.setAdapter(imageAdapter);
		} else {
			imageList.setVisibility(View.GONE);
		}
	}

	public void showVideo() {
		// 显示视频
		String video = (String) record.get("videoPath");
		String videoImage = (String) record.get("videoImgPath");
		// The thumbnail shows only when a video path exists; its URL is built from the separate
		// cover path.
		if (!TextUtils.isEmpty(video)) {
			String imagePath = CommonUtils2.getImageUrl(false, videoImage);
			videoContainer.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance(context).displayImage(imagePath, videoThumb,
					R.drawable.wonderful_default_icon);
		} else {
			videoContainer.setVisibility(View.GONE);
		}
	}

	// 初始化评论列表
	public void setupComments() {
		comments = new Vector<HashMap<String, Object>>();
		initCommentAdapter();
		commentList.setAdapter(commentAdapter);
		commentList.setOnItemClickListener(new CommentItemClickListener(this));
		commentList.setOnItemLongClickListener(new CommentItemLongClickListener(this));
	}

	// 长按评论时弹出菜单
	public void showCommentMenu(int position) {
		// Remembered so CommentListCallback.onResultMessage can later remove this row.
		selectedIndex = position;
		String userId = (String) comments.get(position).get("userId");
		PrefsManager sharedPrefs = PrefsManager.getInstance(context);
		String myUserId = sharedPrefs.getString("userId");
		// Comparing the stored login id with the comment's author picks a delete menu for your own
		// comments and a reply menu for anyone else's; the chosen entry is reported to handler.
		if (myUserId.equals(userId)) { // 自己的评论显示删除菜单
			CommonUtils2.showMenuDialog(this, context.getResources().getStringArray(
					R.array.growth_content_del), position,
					handler);
		} else { // 他人的评论显示回复菜单
			CommonUtils2.showMenuDialog(this, context.getResources().getStringArray(
					R.array.growth_content_reply), position,
					handler);
		}
	}

	// 初始化图片列表的adapter
	public void initImageAdapter() {
		// Assigns the inherited options field; the adapter is built only on the first call, and
		// later calls keep it with its first image list.
		options = ImageLoaderHelper.getInstance(context).getImageOptions(R.drawable.wonderful_default_icon);

		if (imageAdapter == null) {
			imageAdapter = new ImageAdapter(
					this, context,
					R.layout.baby_growth_image, images);
		}
	}

	public void initCommentAdapter() {
		DisplayImageOptions portraitOptions = ImageLoaderHelper.getInstance(context)
				.getAvatarOptions(R.drawable.default_avatar);

		// Built once; later calls reuse the existing adapter and the comments vector it was given.
		if (commentAdapter == null) {
			commentAdapter = new CommentAdapter2(
					this,
					context, R.layout.baby_growth_detail_item, comments,
					portraitOptions);
		}

	}

	// 计算图片跟着容器的宽度，竖向占用的像素
	public RelativeLayout.LayoutParams imageLayoutParams(int width, int height) {

		// The width is the screen width minus 24dp, and the height keeps the aspect ratio in int
		// arithmetic. On a 1080px screen where dp2px gives 72, 1080 - 72 = 1008, so an 800x600
		// image gets 1008 * 600 / 800 = 756. width must be non-zero or the division throws
		// ArithmeticException.
		int containerWidth = CommonUtils.getScreenWidth(context)
				- CommonUtils.dp2px(context, 24);

		int retHeight = (int) (float) (containerWidth * height / width);

		return new RelativeLayout.LayoutParams(containerWidth, retHeight);
	}

	// 滑到底部时加载更多评论
	@Override
	public void onScrollBottom() {
		// With no comments loaded there is no cursor, so no request is sent.
		if (comments != null && comments.size() > 0) {
			int length = comments.size();
			int lastIndex = length - 1;
			recordId = (String) record.get("recordId");
			// The last comment's commentTime is the cursor, so the next page continues from it.
			lastCommentTime = (String) comments.get(lastIndex).get("commentTime");
			ApiClient.getInstance().getGrowthComments(context, recordId, lastCommentTime,
					"1", pageSize, new CommentListCallback());
		}

	}

	// 播放视频
	public void playVideo() {
		String video = (String) record.get("videoPath");
		String videoImage = (String) record.get("videoImgPath");
		Intent intent = new Intent(context,
				BabyVideoPlayActivity.class);
		intent.putExtra("path", video);
		intent.putExtra("imagePath", videoImage);
		startActivity(intent);
	}

	// 删除当前页
	public void confirmDelete() {
		// The record is deleted only after the user confirms, through DeleteRecordListener.
		AlertDialogBuilder
				.create(context)
				.setMessage("确定删除该记录吗？")
				.setOnConfirmListener(new DeleteRecordListener(
						this))
				.show();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.del:
			confirmDelete(); // 点击删除本记录所有信息
			break;
		case R.id.topBar_left_layout:
			goBack(); // 返回
			break;
		case R.id.preview_video_parent:
			playVideo();
			break;
		case R.id.circle_comment:
			openComment(); // 打开评论
			break;
		case R.id.circle_share:
			share(); // 分享
			break;
		default:
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2001:

				// The comment screen returns the new comment under "mList"; a result without
				// userId is ignored.
				HashMap<String, Object> item = (HashMap<String, Object>) data.getSerializableExtra("mList");
				if (item == null || !item.containsKey("userId")) {
					return;
				}
				CommonUtils.log("onActivityResult comment=="
						+ item.toString());
				// Made visible again in case onListNull had hidden the list because it was empty.
				commentList.setVisibility(View.VISIBLE); // 显示评论列表
				comments.add(item);
				commentAdapter.setItems(comments);
				// The new comment is appended at the end, so the list scrolls to that last row.
				commentList.setSelection(comments.size() - 1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through goBack, so the caller gets RESULT_OK instead of the
		// default cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack(); // 返回列表
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 回到列表页面,并且进行刷新
	public void goBack() {
		// Sent on every exit, whether or not anything changed, so the list page always reloads.
		setResult(Activity.RESULT_OK); // 通知列表页面进行更新
		finish();
	}

	// 分享
	public void share() {
		Bundle bundle = new Bundle();
		String content = (String) record.get("brief");
		if (TextUtils.isEmpty(content)) { // 如果内容为空
			content = getString(R.string.growth_title);
		}

		String shareUrl = (String) record.get("shareUrl");

		// The share picture is the first image's path, or else the video cover. If neither exists,
		// shareImageUrl keeps its earlier value, which is null on first use.
		this.images = (List<HashMap<String, Object>>) record.get("image");
		if (images != null && images.size() > 0) {
			HashMap<String, Object> image = images.get(0);
			String imagePath = (String) image.get("imagePath");
			shareImageUrl = CommonUtils2.getImageUrl(false, imagePath);
		} else {
			String videoImage = (String) record.get("videoImgPath"); // 视频封面
			if (!TextUtils.isEmpty(videoImage)) {
				shareImageUrl = CommonUtils2.getImageUrl(false, videoImage);
			}
		}
		// The title joins otherName, 宝宝, babyName and 的成长记录; a missing intent extra shows up as
		// the text "null".
		bundle.putString("share_title", otherName+"宝宝"+babyName+"的成长记录");
		bundle.putString("share_content", content);
		bundle.putString("share_pic", shareImageUrl); // 图片列表第一张，没有图片则用视频封面
		bundle.putString("share_url", shareUrl);
		new ShareHelper(this).share(bundle);
	}

	// 打开评论
	public void openComment() {
		recordId = (String) record.get("recordId");
		Intent intent = new Intent(context,
				BabyCommentActivity.class);
		intent.putExtra("recordId", recordId);
		// Type 101 and request 2001 are shared with replyComment, so both results arrive in the
		// same onActivityResult branch.
		intent.putExtra("type", 101);
		startActivityForResult(intent, 2001); // 打开新的评论

	}

	/**
	 * Created with the activity and handed to each menu dialog in showCommentMenu.
	 */
	private Handler handler = new CommentHandler(BabyGrowthDetailActivity.this);

	/**
	 * Nothing is deleted until the user confirms; position tells DeleteCommentListener which
	 * comment to remove.
	 */
	public void confirmDeleteComment(final int position) {
		AlertDialogBuilder
				.create(context)
				.setMessage("是否删除该评论？")
				.setOnConfirmListener(new DeleteCommentListener(
						this, position)).show();
	}

	public class CommentListCallback extends ApiCallback {
		@Override
		// 获取所有的评论数据
		public void onListSuccess(Object data) {
			super.onListSuccess(data);
			// Replaces the vector reference with the server's list, dropping anything loaded
			// before it.
			comments = (Vector<HashMap<String, Object>>) data;
			commentAdapter.setItems(comments);
		}

		@Override
		public void onMoreSuccess(Object data) {
			super.onMoreSuccess(data);
			Vector<HashMap<String, Object>> items = (Vector<HashMap<String, Object>>) data;
			comments.addAll(items); // 添加数据
			commentAdapter.setItems(comments);
			// Re-arms the bottom notice so the next scroll to the end can load another page.
			scrollView.resetBottomNotified(); // 重置通知
		}

		// 评论加载全部完成,去掉监听
		@Override
		public void onComplete() {
			super.onComplete();
			// With no more pages, the listener is removed and the bottom locked, so onScrollBottom
			// stops firing.
			scrollView.setScrollBottomListener(null);
			scrollView.lockBottom();
		}

		@Override
		public void onListNull() {
			super.onListNull();
			commentList.setVisibility(View.GONE); // 隐藏评论列表
		}

		@Override
		public void onResultMessage(String message) {
			super.onResultMessage(message);
			// Every result message sets hasError, but a comment row is removed only when
			// selectedIndex still points inside the list.
			hasError = true;
			if (selectedIndex != -1 && selectedIndex < comments.size()) {
				CommonUtils.showToast(context, message);
				comments.remove(selectedIndex); //移除了当前位置的数据
				commentAdapter.removeItem(selectedIndex); // 只进行单项的删除
			}

		}

		@Override
		public void onErrorMessage(String message) {
			super.onErrorMessage(message);
			CommonUtils.showToast(context, message);
			// A load error closes the screen, still returning RESULT_OK through goBack.
			goBack();

		}
	}

	// 复制评论内容
	public void copyComment(int position) {
		// position must be a valid index into comments, as set by the long-press menu.
		String content = (String) comments.get(position)
				.get("content");
		CommonUtils.copy(context, content);
	}
	
	public void replyComment(int position) {
		String userName = (String) comments.get(position)
				.get("userName");
		String userId = (String) comments.get(position)
				.get("userId");
		recordId = (String) record.get("recordId");
		Bundle bundle=new Bundle();
		// The reply target is the comment author's id and name, with the record id sent as toID.
		bundle.putString("toUsetId", userId);
		bundle.putString("toUsetName", userName);
		bundle.putString("toID", recordId);
		
		Intent intent = new Intent(context,
				BabyCommentActivity.class);
		intent.putExtras(bundle);
		intent.putExtra("type", 101);
		startActivityForResult(intent, 2001); // 打开新的评论
	}
}
