/*
 * Launch screen: it shows either a three-second branded splash or a swipeable guide pager. The
 * guide appears on first run, when the "first" preference flag is not set, and whenever the
 * intent's "title" extra is "help". The splash posts a delayed message 0 to a handler class that
 * holds this activity. autoLogin posts message 1 when the stored credentials are incomplete or
 * auto-login is off; otherwise it sends a login request with a callback. onLoginResult sends a
 * login response either to role selection or to the main tabs. Bitmaps are decoded by hand and
 * recycled in onDestroy, and readVersion saves the app's version name to preferences at startup.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.SplashPagerAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageUtils;
import com.zalnovo.Kindergarten.view.viewpager.CirclePageIndicator;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;

/**
 * 欢迎页
 */
public class SplashActivity extends Activity implements OnClickListener {
    private Context context;
    private RelativeLayout rootLayout;// 背景
    private Button enterButton;
    private ImageView advertView;
    private ViewPager viewPager;
    /**
     * Index of the guide page shown first.
     */
    int startPage = 0;
    CirclePageIndicator indicator;
    Button skipButton;
    private Timer timer;
    private String loadingUrl = "";
    private PrefsManager preferences;
    private ImageView iconView;

    private Bitmap bgBitmap, iconBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_view);
        init();
        readVersion();
    }

    private void init() {
        context = this;
        preferences = PrefsManager.getInstance(this.getApplicationContext());
        rootLayout = (RelativeLayout) findViewById(R.id.splase_view);
        advertView = (ImageView) findViewById(R.id.iv_advert);
        enterButton = (Button) findViewById(R.id.splash_enter);
        skipButton = (Button) findViewById(R.id.splash_button);
        skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener((OnClickListener) this);
        // The help screen marks itself by passing "help" as the "title" extra.
        String fromActivity = getIntent().getStringExtra("title");    //是否是从帮助页面进入该页面

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        //第一次进入是进入引导页面，再次进入的是广告欢迎页
        boolean hasFirst = preferences.isFlagSet("first");
        if (fromActivity != null && fromActivity.equals("help")) {
            isHelp = true;
            hasFirst = false;
        }
        if (hasFirst) {
            //显示广告页面
            iconView = (ImageView) findViewById(R.id.splash_icon);
            iconBitmap = AppUtils.readBitmap(getApplicationContext(), R.drawable.splash_icon);
            // A null bitmap is skipped and the view keeps its default image; the same applies to
            // the background below.
            if (iconBitmap != null) {
                iconView.setImageBitmap(iconBitmap);
            }
            indicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            advertView.setOnClickListener(this);
            bgBitmap = AppUtils.readBitmap(getApplicationContext(), R.drawable.splash_bg);
            if (bgBitmap != null) {
                // The view is sized to the bitmap's width before the image is set.
                ImageUtils.scaleViewToBitmapWidth(getApplicationContext(), advertView, bgBitmap);
                advertView.setImageBitmap(bgBitmap);
            }

            // Message 0 fires after 3000 ms unless recycleBitmaps removes it first.
            handler.sendEmptyMessageDelayed(0, 3000L);

        } else {
            // 显示引导页面
            rootLayout.setVisibility(View.GONE);
            initGuide();

        }
    }

    private void loadLoadingInfo() {
        RequestParams requestParams = new RequestParams();
        RequestHelper.requestPost(context, requestParams, UrlConstants.loading,
                new SplashResultCallback(this));
    }

    final void onLoadingInfo(ApiResponse2 result) {
        Vector<HashMap<String, Object>> vector = result.getRecords();
        // Reads only the first record's fields.
        String url = (String) vector.get(0).get("imagePath");
        loadingUrl = (String) vector.get(0).get("loadingUrl");
        advertView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void initGuide() {
        // The five mock items go to the page change listener; the adapter itself is built without
        // them.
        Vector<HashMap<String, Object>> items = CommonData.buildMockPhotoItems(5);
        SplashPagerAdapter pagerAdapter = new SplashPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);// 设置适配器
        viewPager.setCurrentItem(startPage);
        indicator.setViewPager(viewPager);
        advertView.setVisibility(View.GONE);
        indicator.setOnPageChangeListener(new SplashPageChangeListener(this, items));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_button:
                // The flag is stored before leaving, so the next launch shows the splash instead
                // of the guide.
                preferences.putBoolean("first", true);
                Intent intent = new Intent(context, UserLoginActivity.class);
                context.startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void openUrl(String url) {
        // A null or empty URL does nothing; otherwise ACTION_VIEW hands the URI to whichever app
        // handles it.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    @Override
    public void onResume() {
        // 统计时长
        JPushInterface.onResume(this);
        super.onResume();

    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    public void enter(View view) {
        startActivity(new Intent(context, UserLoginActivity.class));

        finish();

    }

    public void autoLogin() {
        String userName = preferences.getPhone();
        String pwd = preferences.getPassword();
        // !=1表示不是自动登陆 =1表示自动登陆
        int isAutoLogin = preferences.getAutoLoginFlag();
        // Auto-login runs only when the phone and password both pass hasText and the flag is
        // exactly 1.
        if (CommonData.hasText(userName) && CommonData.hasText(pwd) && isAutoLogin == 1) {
            //自动登录
            String url = UrlConstants.loginUrl;
            RequestParams requestParams = new RequestParams();
            requestParams.put("userName", userName);
            requestParams.put("userPassword", pwd);
            RequestHelper.requestPost(context, requestParams, url, new SplashDataCallback(this));

        } else {
            // 用户信息不完整
            handler.sendEmptyMessage(1);

        }

    }

    public void onLoginResult(ApiResponse2 result) {
        if (result.getResultCode() == 5) {//未分配角色
            // This branch stores only the userId and does not finish, so this screen stays
            // underneath the role screen.
            String userId = (String) result.getExtras().get("userId");
            preferences.putString("userId", userId);
            startActivity(new Intent(this, UserRoleActivity.class));
        } else {
            // Every code other than 5 takes this path: the extras are saved as user info and the
            // main tabs open.
            preferences.saveUserInfo(result.getExtras());
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        }
    }

    public void toLogin() {
        startActivity(new Intent(this, UserLoginActivity.class));
        finish();
    }

    int time = 0;
    // 标识是从帮助页面过来的
    Boolean isHelp = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleBitmaps();
    }

    /**
     * 回收资源
     */
    public void recycleBitmaps() {
        // The checks stop a bitmap from being recycled twice; nulling the fields drops the
        // references.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
        // Removes the pending splash timeout so it cannot fire after the activity is destroyed.
        handler.removeMessages(0);
    }

    /**
     * Declared after init in the source, but field initializers run at construction, so init can
     * already post to it.
     */
    Handler handler = new SplashHandler(this);


    public void readVersion() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        try {
            // Flag 0 requests basic package info, which includes versionName from the manifest.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        preferences.putString("version", version);
    }
}
