/*
 * Shows a class's feed of posts in a swipe-to-refresh list that loads more at the bottom, with a
 * banner and class photo in a list header. Each request goes through requestList, which posts the
 * class id, page size and endTime cursor; WonderfulListResponse reports results back through
 * onListLoaded, which clears, prepends or appends records in wonderfulList depending on the type
 * and cursor sent. selectedPosition is the shared index that flower, comment and delete actions
 * read to find their item, and it is saved across instance state. Comments return either through
 * the CommentDialog callback or the BabyCommentActivity result, and both paths end in addComment.
 */
package com.zalnovo.Kindergarten.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.FeedAdapter;
import com.zalnovo.Kindergarten.adapter.LoopBannerAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.order.CommentDialog;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.autoviewpager.AutoScrollViewPager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

public class BabyWonderfulActivity extends BaseActivity implements CommentDialog.CommentCallback, LoadListView.OnLoadListener {
	public static final int TYPE_DELETE_WONDERFUL = 103;
	public static final int TYPE_DELETE_COMMENT = 104;
	/**
	 * Static, so it is shared by every instance; onDeleteConfirm reads it to pick the delete
	 * endpoint, and requestDelete reads it to decide whether to add a commentTime.
	 */
	public static int deleteType = TYPE_DELETE_WONDERFUL;
	public static HashMap<String, Object> extraMap ;
	Context context;
	LoadListView listView;
	public FrameLayout classPhotoLayout;
	private int userType;
	private boolean hasCameraPermission;
	View headerView;
	public RelativeLayout headerRelativeLayout;
	public ImageView classPhotoView;
	
	FeedAdapter adapter;
	Vector<HashMap<String, Object>> wonderfulList;
	Vector<HashMap<String, Object>> bannerList;
	SwipeRefreshLayout refreshLayout;
	private AutoScrollViewPager bannerPager;
	private ArrayList<View> dotViews;
	private LinearLayout dotContainer;
	private View dotView;
	
	private LinearLayout loadingView;
	private LinearLayout emptyView;
	private LinearLayout errorView;
	
	private int classType = -1;
	
	String classId;
	/**
	 * The endTime cursor sent with feed requests: "0" asks from the newest, the first item's
	 * createTime is used on refresh, and the last item's createTime on load-more.
	 */
	String lastTime = "0";
	private int pageLimit = 25;
	/**
	 * Index into wonderfulList, not into the list view, which has a header row; -1 means no item
	 * is selected.
	 */
	int selectedPosition = -1;
	/**
	 * Set to 0 when refreshing an empty list, 1 when refreshing a non-empty list, and 2 when
	 * loading more.
	 */
	int loadMode = 0;
	private String adIds = "0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and isAdd are set before super.onCreate, so both are in place when the base
		// class's onCreate runs.
		setContentView(R.layout.baby_wonderful);
		isAdd = false;
		super.onCreate(savedInstanceState);
		context = this;
		initView();
	}

	private void initView() {
		setTitle(getString(R.string.wonderful_title));
		classType = getIntent().getIntExtra("class_type", -1);
		// A class_type extra switches the screen to back mode and hides the left top-bar view.
		if(classType != -1)
		{
			isBack = true;
			setNotShowLeft();
		}
		userType = preferences.getRoleType();
		hasCameraPermission = preferences.hasPermission("baobao");
		// The same role-and-permission test in showPopupMenu decides whether the class media items
		// or the plain media items are offered.
		if(userType!=CommonData.typeOne && hasCameraPermission)
		{
			setRightView("", R.drawable.common_icon_camera);
		}
		classId = getIntent().getStringExtra("id");
		// Falls back to the stored classId when the intent carries no "id".
		if(TextUtils.isEmpty(classId))
		{
			classId = preferences.getString("classId");
		}
		wonderfulList = new Vector<HashMap<String,Object>>();
		adapter =  new FeedAdapter(this, wonderfulList, handler);
		listView  = (LoadListView) findViewById(R.id.mLoadListView);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_line)));
        listView.setDividerHeight((int)getResources().getDimension(R.dimen.tool_margin));
        listView.setHeaderDividersEnabled(false);
        listView.setVisibility(View.VISIBLE);
        listView.setCacheColorHint(0);
		initHeaderView();
		listView.setInterface(this);
		// The header is added before setAdapter, because ListView on older platforms rejects
		// addHeaderView after an adapter is set; it stays hidden until shown elsewhere.
		listView.addHeaderView(headerView);
		headerView.setVisibility(View.GONE);
		listView.setAdapter(adapter);
		initEmptyViews();
		initRefreshLayout();
		showBabyDialog();
		// Two first requests: the class list with an empty type and endTime, and the feed from the
		// newest entry with type "0" and cursor "0"; each passes its url into
		// WonderfulListResponse.
		requestList("", "", UrlConstants.getClassWonderfulList);
		requestList("0", lastTime, UrlConstants.getWonderfulList);
	}
	
	/**
	 * For role 1 only, shows one of the first four baby_dialog prompts at most once per day.
	 * nextInt(4) yields 0 to 3, so that array needs at least four entries.
	 */
	private void showBabyDialog()
	{
		if(userType==1)
		{
			Random random = new Random();	
			int result = random.nextInt(4);
			String[] promptArray = context.getResources().getStringArray(R.array.baby_dialog);
			String firstStatus = preferences.getBabyLoginFirst();
			String currentDate = AppUtils.getCurrentDate();
			// 每天只提示一次
			if(!currentDate.equals(firstStatus))
			{
				DialogUtils.showPromptDialog(1, this, promptArray[result]);
				preferences.setBabyLoginFirst(currentDate);
			}
		}
	}
	
	public void initEmptyViews()
	{
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		errorView = (LinearLayout) findViewById(R.id.error_view);
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		// Starts in the loading state until the first response arrives.
		showState(0);
	}
	
	public void initRefreshLayout()
	{
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light,android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(new WonderfulRefreshListener(this));
	}
	
	private void initHeaderView(){
		headerView = View.inflate(this, R.layout.baby_wonderful_head, null);
		headerRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_none_photo);
		classPhotoLayout = (FrameLayout) headerView.findViewById(R.id.fl_class_photo);
		classPhotoView = (ImageView) headerView.findViewById(R.id.update_class_photo);
		dotContainer = (LinearLayout) headerView.findViewById(R.id.viewGroup);
		dotContainer.setVisibility(View.GONE);
		bannerPager = (AutoScrollViewPager) headerView.findViewById(R.id.viewPager);
		bannerPager.setOnTouchListener(new WonderfulTouchListener(this));
		classPhotoView.setOnClickListener(new OpenClassPhotoListener(this));
	}
	
	/**
	 * Requires bannerList to be filled before it is called. Auto-scroll restarts every 5000 ms
	 * with a non-looping adapter, and one dot is built per banner with the first dot focused; for
	 * example, three banners give three dots, each with a left margin one dot wide.
	 */
	public void refreshBanner()
	{
		dotContainer.setVisibility(View.VISIBLE);
		bannerPager.setAdapter(new LoopBannerAdapter(context, bannerList).setLooping(false));
		bannerPager.setOnPageChangeListener(new PageChangeListener());
		bannerPager.setInterval(5000);
		bannerPager.startAutoScroll();
		dotContainer.removeAllViews();
		dotViews = new ArrayList<View>();
		for(int i=0; i<bannerList.size(); i++)
		{
			// -2 is WRAP_CONTENT; both dimensions are overwritten with dotSize on the next lines.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
			int dotSize = (int)getResources().getDimension(R.dimen.common_dot_size);
			params.height = dotSize;
			params.width = dotSize;
			params.setMargins(dotSize, 0, 0, 0);
			dotView = new View(this);
			dotView.setLayoutParams(new ViewGroup.LayoutParams(dotSize, dotSize));
			dotViews.add(dotView);
			if(i==0)
			{
				dotViews.get(i).setBackgroundResource(R.drawable.dot_focused);
			}else
			{
				dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
			}
			// addView with params replaces the layout params set on the view above.
			dotContainer.addView(dotViews.get(i), params);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.recordEvent("event_wonderful");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			showPopupMenu();
			break;
		case R.id.confirm_ok:
			onDeleteConfirm();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, and the social SSO handler for the request code gets
		// the callback in that case too.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 2015:
				requestList("", "", UrlConstants.getClassWonderfulList);
				break;
			case 2002:
				String flowerCount = data.getStringExtra("other");
				// flowerNum is stored as a string. For example, a stored "3" plus a returned "2"
				// becomes "5".
				int preCount = Integer.parseInt((String) wonderfulList.get(selectedPosition).get("flowerNum"));
				int changeCount = preCount + Integer.parseInt(flowerCount);
				AppUtils.showToast(context, getString(R.string.user_flower_success));
				wonderfulList.get(selectedPosition).put("flowerNum", ""+changeCount);
				adapter.setItemsWithoutNotify(wonderfulList);
				// If the adapter cannot update the visible row in place, the whole list is
				// redrawn.
				if(!adapter.updateFlowerCount(changeCount))
				{
					adapter.notifyDataSetChanged();
				}
				break;
			case 2001:
				if (data != null) {
					HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("mList");
					addComment(map);
				}
				break;
			case 2004:
				// Refreshes the feed from its newest entry without clearing the cursor.
				loadList(false);
				break;
			}
			com.umeng.socialize.sso.UMSsoHandler ssoHandler = com.umeng.socialize.bean.SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
			if(ssoHandler!=null)
			{
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * Runs when the confirm dialog's OK button is clicked, and deletes either the selected post or
	 * its selected comment.
	 */
	public void onDeleteConfirm(){
		switch (deleteType) {
		case TYPE_DELETE_WONDERFUL:
			requestDelete(UrlConstants.deleteWonderful);
			break;
		case TYPE_DELETE_COMMENT:
			requestDelete(UrlConstants.deleteWonderfulComment);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the MIME type from the file suffix, ignoring case; for example, "Clip.MOV" gives
	 * "video/mov". Suffixes other than the four listed give "video/".
	 */
	void playVideo(String filePath){
		Intent playVideo = new Intent(Intent.ACTION_VIEW);
		String extension = "";
		if(filePath.toLowerCase().endsWith(".mp4"))
		{
			extension = "mp4";
		}else if(filePath.toLowerCase().endsWith(".3gp"))
		{
			extension = "3gp";
		}else if(filePath.toLowerCase().endsWith(".mov"))
		{
			extension = "mov";
		}else if(filePath.toLowerCase().endsWith(".wmv"))
		{
			extension = "wmv";
		}
		
		playVideo.setDataAndType(Uri.parse(filePath), "video/" + extension );
		startActivity(playVideo);
	}
	
	@Override
	public void onLoadMore() {
		if(wonderfulList!=null && wonderfulList.size()>0)
		{
			int position = wonderfulList.size() - 1;
			loadMode = 2;
			lastTime = (String) wonderfulList.get(position).get("createTime");
			if(!TextUtils.isEmpty(lastTime))
			{
				requestList("1", lastTime, UrlConstants.getWonderfulList);
			}else
			{
				showState(1);
			}
		}
	}
	
	/**
	 * Type "0" makes onListLoaded replace the list. isClean forces cursor "0", so the feed reloads
	 * from the newest entry whatever is loaded.
	 */
	public void loadList(boolean isClean){
		if(wonderfulList!=null&&wonderfulList.size()>0)
		{
			lastTime = (String) wonderfulList.get(0).get("createTime");
			loadMode = 1;
		}else
		{
			lastTime = "0";
			loadMode = 0;	
		}
		if(isClean)
		{
			lastTime = "0";
		}
		requestList("0", lastTime, UrlConstants.getWonderfulList);		
	}
	
	/**
	 * The lastTime parameter shadows the field, so the cursor sent is the argument and not
	 * necessarily the field.
	 */
	void requestList(String type, String lastTime, String url)
	{
		onShowLoading();
		RequestParams params = new RequestParams();
		params.put("classId", classId);
		params.put("limit", pageLimit);
		params.put("endTime", lastTime);
		params.put("adIds", adIds);
		params.put("type", type);
		RequestHelper.requestPost(context, params, url, new WonderfulListResponse(this, url, type, lastTime));
	}
	
	/**
	 * Runs when a list response arrives. An empty or "0" type resets the load-more state and
	 * clears the list before the records are added, while type "1" keeps existing items and
	 * appends. An empty result with type "0" shows the empty state. onLoadFinishMore is always
	 * called so the list can end its loading footer.
	 */
	public void onListLoaded(ApiResponse2 response, String typeString, String lastTimeStr){
		showState(3);
		Vector<HashMap<String, Object>> list = response.getRecords();
		if(list!=null&&list.size()>0)
		{
			if(wonderfulList==null)
			{
				wonderfulList = new Vector<HashMap<String,Object>>();
			}
			if(TextUtils.isEmpty(typeString))
			{
				listView.resetLoadState();
				wonderfulList.clear();
			}else if(typeString.equals("0"))
			{
				listView.resetLoadState();
				wonderfulList.clear();
			}
			if(lastTimeStr == "0")
			{
				wonderfulList.addAll(0, list);
			}else
			{
				wonderfulList.addAll(list);
			}
			adapter.setItems(wonderfulList);
			
		}else
		{
			if(typeString.equals("0"))
			{
				showState(1);
			}
		}
		onLoadFinishMore(list, listView);
	}
	
	/**
	 * The post is identified by its wonderfulId. For a comment delete, the commentTime of the
	 * adapter's selected comment within that post identifies the comment.
	 */
	public void requestDelete(String url)
	{
		showLoading();
		RequestParams params = new RequestParams();
		params.put("wonderfulId", (String)wonderfulList.get(selectedPosition).get("wonderfulId"));
		if(deleteType==TYPE_DELETE_COMMENT)
		{
			int commentPos = adapter.getSelectedCommentPos();
			Vector<HashMap<String, Object>> commentList = (Vector<HashMap<String, Object>>) wonderfulList.get(selectedPosition).get("comment");
			String commentTime = (String)commentList.get(commentPos).get("commentTime");
			params.put("commentTime", commentTime);
		}
		params.put("classId", classId);
		RequestHelper.requestPost(context, params, url, new WonderfulDeleteResponse(this, url));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Auto-scroll is stopped while paused and restarted in onResume, so the banner does not
		// advance in the background.
		bannerPager.stopAutoScroll();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		bannerPager.startAutoScroll();
	}
	
	
	/**
	 * Keeps the dots in step with the banner. Each dot is set focused and then reset to normal
	 * unless its index equals the selected page, so exactly one dot stays focused. Dot children
	 * are read by the same index as dotViews.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			for(int i=0; i< dotViews.size(); i++)
			{
				View view = dotContainer.getChildAt(i);
				view.setBackgroundResource(R.drawable.dot_focused);
				if(position!=i)
				{
					view.setBackgroundResource(R.drawable.dot_normal);
				}
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int offsetInPixels) {
			
		}
	}
	
	public void showPopupMenu()
	{
		// When this activity is embedded in a parent activity, the popup uses the parent as its
		// context.
		Context context = getParent();
		if(context == null)
		{
			context = this.context;
		}
		CommonPopupWindow popupWindow = new CommonPopupWindow(context, null);
		popupWindow.hideTitle();
		popupWindow.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
		popupWindow.showItems(userType!=CommonData.typeOne && hasCameraPermission
				? CommonData.buildClassMediaItems() : CommonData.buildMediaItems(), new WonderfulMenuListener(this));
	}
	
	/**
	 * State 0 shows loading, 1 shows the empty message, 2 shows the error view with tap-to-retry,
	 * and 3 hides all three so the list shows.
	 */
	public void showState(int state)
	{
		switch (state) {
		case 0:
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			break;
		case 1:
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			((TextView) findViewById(R.id.textViewMessage)).setText(getString(R.string.baby_content_null));
			break;
		case 2:
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			errorView.setOnClickListener(new WonderfulRefreshClickListener(this));
			break;
		case 3:
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Reuses the caller's bundle when one is given and adds the selected post's id and the class
	 * id.
	 */
	public Bundle buildCommentArgs(Bundle extra)
	{
		Bundle bundle = extra;
		if(bundle == null)
		{
			bundle = new Bundle();
		}
		bundle.putString("wonderful_id", (String)wonderfulList.get(selectedPosition).get("wonderfulId"));
		bundle.putString("id", classId);
		return bundle;
	}
	
	@TargetApi(11)
	public void showCommentDialog(Bundle bundle)
	{
		// Scrolls the selected item into view, adding one for the header row when a header is
		// present.
		if(listView.getHeaderViewsCount()==0)
		{
			listView.setSelection(selectedPosition);
		}else
		{
			listView.setSelection(selectedPosition+1);
		}
		
		// Above SDK 11 the comment is taken in a fragment dialog that calls back onCommentSent;
		// otherwise BabyCommentActivity is started for result 2001, which onActivityResult routes
		// to addComment.
		if(AppUtils.getSdkVersion() > 11)
		{
			FragmentManager fm = getFragmentManager();
			CommentDialog dialog = new CommentDialog(context);
			dialog.readArguments(bundle);
			dialog.setCommentCallback(this);
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(dialog, "commentDialog");
			ft.commitAllowingStateLoss();
		}else
		{
			Intent intent = new Intent(context, BabyCommentActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 2001);
		}
	}
	
	@Override
	public void onCommentSent(HashMap<String, Object> map) {
		addComment(map);
	}
	
	/**
	 * A null map means no comment data came back, so the feed is reloaded from the newest entry;
	 * otherwise the comment is appended to the selected post's "comment" vector.
	 */
	public void addComment(HashMap<String, Object> map) {
		if(map!=null)
		{
			((Vector<HashMap<String, Object>>)wonderfulList.get(selectedPosition).get("comment")).add(map);
			refreshAfterComment();
		}else
		{
			loadList(true);
		}
	}
	
	/**
	 * Tries to redraw only the selected row's comments, and falls back to a full feed reload when
	 * the adapter cannot do that.
	 */
	public void refreshAfterComment(){
		adapter.setItemsWithoutNotify(wonderfulList);
		if(!adapter.refreshComments(selectedPosition))
		{
			lastTime = "0";
			requestList("0", lastTime, UrlConstants.getWonderfulList);		
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved because result callbacks such as 2002 and 2001 index wonderfulList by
		// selectedPosition after the activity is recreated.
		outState.putInt("position", selectedPosition);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		selectedPosition = savedInstanceState.getInt("position", -1);
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so the handler is already set when
	 * initView passes it to FeedAdapter.
	 */
	private Handler handler = new WonderfulActionHandler(this);
}
