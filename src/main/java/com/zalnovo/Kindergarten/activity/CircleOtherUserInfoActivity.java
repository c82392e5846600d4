/*
 * Shows another user's profile: the avatar and name header, a follow, unfollow or baby-growth
 * button, a chat entry in the top bar, and a two-tab pager of that user's lists. initPageViews
 * reads the intent extras, builds the pager and then the tab indicator, requests the user info
 * through CircleApi, and starts loading chat contacts. UserInfoCallback handles the user-info
 * result and the follow and unfollow results, updating the header, the buttons and the result
 * code. The pager and TabLineIndicator keep each other in step through PageChangeListener and the
 * indicator's tab-selected listener. chatUserId is written by both the user-info callback and the
 * contact load.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.EMValueCallBack;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.callback.ApiCallback2;
import com.zalnovo.Kindergarten.fragment.private_questions_fragment;
import com.zalnovo.Kindergarten.listener.TabTitleListener;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.model.ContactUtils;
import com.zalnovo.Kindergarten.view.viewpager.TabLineIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleOtherUserInfoActivity extends BaseFragmentActivity implements TabTitleListener{
	private Context context;
	
	private String userId;
	private String chatUserId;

	private String userName;
	private String avatarUrl;
	private String status;
	
	/**
	 * Overwritten in initPageViews by the "user_type" extra, which yields -1 when the extra is
	 * absent.
	 */
	private  int userType = 1;
	
	private ImageView avatarImage;
	
	private FragmentManager fragmentManager;
	private TabPagerAdapter pagerAdapter;
	ViewPager pager;
	private TabLineIndicator tabIndicator;
	private Button attentionButton;
	private Button cancelAttentionButton;
	
	 /**
	  * Replaced as a whole by onTabTitlesChanged; TabPagerAdapter reads it on each getPageTitle
	  * call, so new titles apply to later calls.
	  */
	 public  String[] tabTitles = {"发帖", "回帖"};
	
	/**
	 * The adapter keeps a reference to this same list, so pages are the fragments added in
	 * initViewPager.
	 */
	private List<Fragment> fragments=new ArrayList<Fragment>();
	
	/**
	 * Once showBabyGrowthButton sets this, bt_attention opens BabyGrowthActivity instead of
	 * following; nothing in this class sets it back to false.
	 */
	private boolean babyGrowthMode = false;
	
	/**
	 * Filled from the user-info result and passed to BabyGrowthActivity as the "type" extra.
	 */
	private int friendType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.circle_user_info_act);
		super.onCreate(savedInstanceState);
		context = this;
		initPageViews();
		
	}
	
	private void initPageViews(){
		Intent intent = getIntent();
		userType = intent.getIntExtra("user_type", -1);
		
		userId = intent.getStringExtra("userId");
		// Gives the header an initial avatar; the user-info result replaces it.
		avatarUrl = intent.getStringExtra("avataruserHeadUrl");
		status = intent.getStringExtra("status");
		
		userName = intent.getStringExtra("userName");
		
		avatarImage = (ImageView)findViewById(R.id.user_update_img);
		attentionButton = (Button)findViewById(R.id.bt_attention);
		cancelAttentionButton = (Button)findViewById(R.id.bt_attention_cancel);
		attentionButton.setOnClickListener(this);
		cancelAttentionButton.setOnClickListener(this);
		
		fragmentManager = getSupportFragmentManager();
		// initViewPager must run before initTabIndicator, because the indicator's tab listener
		// drives the pager field set there.
		initViewPager();
		// Passes false, so no loading indicator is shown for this first fetch; the data arrives in
		// onSuccessObject.
		CircleApi.getInstance().getUserInfo(context, userId, new UserInfoCallback(false));
		initTabIndicator();
		
		// chatUserId is written here only while unset; the user-info callback always sets the id
		// the chat button uses.
		loadChatContacts();
	}
	
	public void refreshHeader(){
		int radius = (int)getResources().getDimension(R.dimen.main_portrait_raidus);
		
		ImageLoaderHelper.getInstance(context).displayRoundImage(avatarUrl, avatarImage, radius, 
				R.drawable.default_avatar);
		
		setTopBarTitle(userName);
	}
	
	// Chooses the follow button state from the relation code and the role type
	private void updateAttentionButtons(int relation, int roleType){
		
		if(relation == 0 || relation == 5){
			showAttentionButton();
		}else if(relation == 3 || relation == 4){
			showCancelButton();
		}else if(relation == 2 || relation == 6 
				|| relation == 7 || relation == 8){
			
			if(roleType != 2){
				showBabyGrowthButton();
			}else{
				hideAttentionView();
			}
			
		}else{
			hideAttentionView();
		}
	}
	
	private void showAttentionButton(){
		cancelAttentionButton.setVisibility(View.GONE);
		attentionButton.setVisibility(View.VISIBLE);
	}
	
	private void showCancelButton(){
		cancelAttentionButton.setVisibility(View.VISIBLE);
		attentionButton.setVisibility(View.GONE);
	}
	
	private void hideAttentionView(){
		// Hides the whole container rather than either button, and no method here makes it visible
		// again.
		findViewById(R.id.bt_attention_view).setVisibility(View.GONE);
	}
	private void showBabyGrowthButton(){
		babyGrowthMode = true;
		attentionButton.setText("宝宝成长记录");
		
		// The button is widened to 85dp, converted to pixels, so the longer label fits. The new
		// params carry no RelativeLayout rules, so XML positioning rules on the button no longer
		// apply.
		int width=CommonUtils.dip2px(context, 85f);
		int height=(int) context.getResources().getDimension(R.dimen.friend_btn_height);			
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(width, height);
		attentionButton.setLayoutParams(lp);

		cancelAttentionButton.setVisibility(View.GONE);
		attentionButton.setVisibility(View.VISIBLE);
		// Drops the button's icons so only the text remains.
		attentionButton.setCompoundDrawables(null, null, null, null);
	}

	private void initViewPager(){
		
		// Both lists are for the same userId and differ only in the first argument, 0 then 1,
		// matching the tab order.
		private_questions_fragment frg1 = private_questions_fragment.newInstance(0, 1, true, userId);
		private_questions_fragment frg2 = private_questions_fragment.newInstance(1, 1, true, userId);
		
		fragments.add(frg1);
		fragments.add(frg2);
		
		pager = (ViewPager) findViewById(R.id.pager);
		// A limit of 3 is more than the two pages, so neither fragment is destroyed when swiping.
		pager.setOffscreenPageLimit(3);
		
		pagerAdapter = new TabPagerAdapter(fragmentManager, fragments);		
		pager.setAdapter(pagerAdapter);	
		
		pager.setOnPageChangeListener(new PageChangeListener());	
		
					
	}
	
	public void initTabIndicator(){
		tabIndicator=(TabLineIndicator) findViewById(R.id.indicator);
		
		
		tabIndicator.setViewTab(tabTitles);
		tabIndicator.setOnTabSelectedListener(new TabLineIndicator.TabSelectedListener() {
			
			@Override
			public void onTabSelected(int position) {
				pager.setCurrentItem(position);
			}
		});			
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.bt_attention_cancel:
			// Shows progress; on success onCancelSuccess swaps back to the follow button.
			CircleApi.getInstance().cancelFollow(context, userId, new UserInfoCallback(true));
			break;
		case R.id.bt_attention:
			
			if(babyGrowthMode){
				
				Intent intent = new Intent(CircleOtherUserInfoActivity.this,
						BabyGrowthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", friendType);
				bundle.putString("id", userId);
				bundle.putString("id", userId);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}else{
				CircleApi.getInstance().follow(context, userId, new UserInfoCallback(true));
			}

			break;
			
		// This top-bar entry is only made visible for relation 2, 6 or 8; chatUserId is null if
		// neither the user-info result nor the contact load has supplied it.
		case R.id.topBar_right_layout:
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("userId", chatUserId);
			Log.d("ease", "chatActivity  chatId===" + chatUserId);	
			startActivity(intent);
			break;
				
		default:
			break;
		}
		
	}
	
	
	/**
	 * One callback type serves the info fetch, follow and unfollow; showProgress only controls
	 * whether onStart shows loading, while onFinish hides it in every case.
	 */
	public class UserInfoCallback extends ApiCallback2{
		private boolean showProgress = false;
		
		public UserInfoCallback(boolean showProgress){
			this.showProgress = showProgress;
		}
		
		@Override
		public void onStart() {
			super.onStart();
			if(showProgress){
				showLoading();
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			hideLoading();
		}
		
		@Override
		public void onFollowSuccess(String userId) {
			super.onFollowSuccess(userId);
			showCancelButton();
			// RESULT_OK tells the caller that the follow state changed.
			setResult(RESULT_OK);
		}
		
		@Override
		public void onCancelSuccess(String userId) {
			super.onCancelSuccess(userId);
			showAttentionButton();
			setResult(RESULT_OK);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccessObject(Object object) {
			super.onListSuccess(object);
			// Assumes the API delivers a map of strings; any other type throws ClassCastException
			// here.
			HashMap<String, String> result = (HashMap<String, String>)object;
			chatUserId = result.get("userId");
			avatarUrl = result.get("userHeadUrl");
			userName = result.get("userName");
			friendType = CommonUtils2.parseInt(result.get("friendType"));
			
			final int roleType = CommonUtils2.parseInt(result.get("roleType"));
			refreshHeader();
			int relation = CommonUtils2.parseInt(result.get("relation"), 0);
			// Relation 7 gets the baby-growth button but no chat entry.
			if(relation == 2 || relation == 6 || relation == 8){
				setRightText("聊天", -1);
				topBarRightLayout.setVisibility(View.VISIBLE);
			}
			
			updateAttentionButtons(relation, roleType);
		}
	}
	
	/**
	 * When the fragment list is null it reports zero pages and returns null for getItem.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter{
		private final FragmentManager fragmentManager;
		public List<Fragment> fragments;
	
		
		public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragmentManager = fm;
			this.fragments = fragments;
		}
	
		@Override
		public Fragment getItem(int position) {
			if(fragments==null){
				return null;
			}
			return fragments.get(position);
		}	
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the titles array even if there are more pages than
			// titles.
			return tabTitles[position % tabTitles.length];
		}
	
		@Override
		public int getCount() {
			if(fragments==null){
				return 0;
			}
			return fragments.size();
		}
	}
	
	/**
	 * Only page selection is handled, moving the indicator to match a swiped page.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener{
		
		@Override
		public void onPageScrollStateChanged(int state) {}
	
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {}
	
		@Override
		public void onPageSelected(int position) {
			tabIndicator.setCurrentItem(position);
		}
	}

	@Override
	public void onTabTitlesChanged(String title1, String title2, String title3) {
		// Only the first two titles are used and title3 is ignored, matching the two pages.
		tabTitles = new String[]{title1,title2};
		
		tabIndicator.setViewTab(tabTitles);
	}
	
	
	
	/**
	 * Runs asynchronously. The group id is stored only if chatUserId is still null, so a value
	 * already set by the user-info result is kept. Errors are ignored, leaving chatUserId
	 * unchanged.
	 */
	public void loadChatContacts(){
		new ContactUtils(context).getChatContact(new EMValueCallBack<String>() {
			
			@Override
			public void onSuccess(String groupId) {
				if(chatUserId == null){
					chatUserId = groupId;
				}
			}
			
			@Override
			public void onError(int errorCode, String errorMessage) {
			}
		});
		
	}
}
