/*
 * Hosts the guest-mode main screen as a FragmentTabHost of five fragment tabs whose titles and
 * icons come from resource arrays. onCreate registers the activity with MyApplication, builds the
 * tabs, and preloads chat contacts when a user is logged in. Tabs 1 and 4 open only after login;
 * otherwise the login flow starts. onResume and onPause mark and clear a logging-out flag on the
 * application. The back key exits only on a second press within two seconds.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.application.MyApplication;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.fragment.CircleFragment;
import com.zalnovo.Kindergarten.fragment.FifthTabFragment;
import com.zalnovo.Kindergarten.fragment.FourthTabFragment;
import com.zalnovo.Kindergarten.fragment.HomeFragment;
import com.zalnovo.Kindergarten.fragment.SecondTabFragment;
import com.zalnovo.Kindergarten.BuildConfig;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.StorageHelper;
import com.zalnovo.Kindergarten.util.VersionUtils;
import com.zalnovo.Kindergarten.model.ContactUtils;
import com.zalnovo.Kindergarten.model.UserInfo;

public class MainTouristActivity extends FragmentActivity {
 
	private FragmentTabHost tabHost;
	/**
	 * These static arrays are rebuilt by initTabData and are shared by every instance of this
	 * activity.
	 */
	private static String[] tabTitles;
	private static Class[] tabClasses;
	private static int[] tabIcons = null;
	private Context context;
	MyApplication app;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tourist);
		context = this;
		app = (MyApplication)getApplication();
		app.addActivity(this);
		
		checkSdkVersion();
		
		initTabs();

		if(UserInfo.getInstance().isLogin()){
			// A null callback just triggers the contact load and handles no result.
			new ContactUtils(context).getChatContact(null);
		}
		
		
		
	}
	
	private void checkSdkVersion(){
		if (Build.VERSION.SDK_INT >= 19) {
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		final StorageHelper loadingHelper = 
				new StorageHelper(context, 1);
		loadingHelper.sync();
		if(app!=null){
			// Paired with clearLoggingOut in onPause, so the flag is set only while this screen is
			// in the foreground.
			app.markLoggingOut();
		}
	}
	
	private void initTabs(){
		initTabData();
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // The count comes from tabClasses, five entries, so the title and icon arrays need at
        // least five items or indexing throws.
        int len = tabClasses.length;
        for(int i=0; i<len; i++){
        	// The tab's tag is its title.
        	TabHost.TabSpec tabHostSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(this.createTabView(i));  
        	tabHost.addTab(tabHostSpec, tabClasses[i], null);
        }
        
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {	
			@Override
			public void onTabChanged(String tabId) {
			}
		});
        // Replacing the tab view's click listener means tapping tab 1 (SecondTabFragment) goes
        // through login instead of switching directly.
        tabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(1);				
			}
		});
        tabHost.getTabWidget().getChildTabViewAt(4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(4);				
			}
		});
        // The update check runs only in release builds.
        if(!BuildConfig.DEBUG){
        	new VersionUtils(this).checkVersion();
        }
       CircleApi.getInstance().init(this.getApplicationContext());
    }
	
	
	/**
	 * When logged out the current tab stays as it is and the login flow opens instead.
	 */
	public void login(int index){
		if(UserInfo.getInstance().isLogin()){
			tabHost.setCurrentTab(index);
        }else{
        	CircleApi.toLogin(context, null,true);   
        }
	}
	
	
	private View createTabView(int index){
		RelativeLayout view = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.main_tourist_tab_item, null);
		TextView title = (TextView)view.findViewById(R.id.main_item_title);
		ImageView image = (ImageView)view.findViewById(R.id.main_item_image);
		title.setText(tabTitles[index]);
		image.setImageResource(tabIcons[index]);				
		return view;
	}
	
	
	/**
	 * Switches to the middle tab, index 2, which is HomeFragment.
	 */
	public void tab_center(View v){
		tabHost.setCurrentTab(2);
	}

	public void initTabData(){
		tabTitles = getResources().getStringArray(R.array.main_tab_title);
		// Overrides the resource's third title, so the label of tab 2 is fixed here.
		tabTitles[2] = "圈子";
		
		tabClasses = new Class[]{
			CircleFragment.class,
			SecondTabFragment.class,
			HomeFragment.class,		
			FourthTabFragment.class,
			FifthTabFragment.class
		};
		
		TypedArray ar = context.getResources().obtainTypedArray(R.array.main_tab_icon);
		int len = ar.length();
		tabIcons = new int[len];
		for(int i=0 ; i<len ; i++){
			// Yields 0 for an entry that is not a resource.
			tabIcons[i] = ar.getResourceId(i, 0);
		}
		ar.recycle();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		tabHost = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(app!=null){
			app.clearLoggingOut();
		}
	}
	
	
	long lastBackPressTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode){		
			case KeyEvent.KEYCODE_BACK:
					long curTime = System.currentTimeMillis();
					// Example: a press at time t shows the toast and stores t; a press at t+1500
					// gives 1500 ≤ 2000 and finishes; a press at t+2500 shows the toast again and
					// restarts the window.
					if(curTime - lastBackPressTime > 2000L){
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
						lastBackPressTime = curTime;
					}else{
						finish();
						CommonUtils.log("onKeyDown finish();");
					}
					// The back key is always consumed, so the default handling never closes the
					// activity.
					result = true;
			break;
			default:
				result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
