/*
 * Sets up process-wide services in onCreate: crash reporting, the image loader, the map and push
 * SDKs, analytics, UserInfo, the chat helper and EZOpenSDK. It also publishes a static instance
 * and context. It keeps a list of open activities that screens add and remove, so clearActivities
 * or finishActivities can close them all together. It also wraps the chat helper's id, password
 * and logout calls, and a static logging-out flag toggled by markLoggingOut and clearLoggingOut.
 */
package com.zalnovo.Kindergarten.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.zalnovo.Kindergarten.model.UserInfo;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.CustomExceptionHandler;
import com.videogo.openapi.EZOpenSDK;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";
    private static MyApplication instance = null;
    /**
     * Activities registered through addActivity and removed through removeActivity. Duplicates are
     * possible if one activity is added twice.
     */
    private List<Activity> activityStack = new LinkedList<Activity>();
    public static Context appContext;
    public static String lastMessage = "";

    public static boolean isDebugMode = false;
    /**
     * Created when the class loads but initialized only in initHxSdk during onCreate.
     */
    public static DemoHXSDKHelper hxSdkHelper = new DemoHXSDKHelper();
    public final String usernameKey = "username";
    public static String oblatixAppKey = "YOUR_OBLATIX_APP_KEY";
    public static boolean isLoggingOut = false;

    public MyApplication() {
    }

    @Override
    public void onCreate() {

        // Assigned first so the initializers below, and any class calling getInstance or
        // appContext, can reach the application during startup.
        instance = this;
        appContext = this;

        AppUtils.log("MyApplication onCreate==");

        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false);

        initImageLoader(getApplicationContext());
        // map SDK
        try {
            // UnsatisfiedLinkError is caught so a native library that fails to load does not stop
            // startup. The map SDK is then left uninitialized.
            SDKInitializer.initialize(getApplicationContext());
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        // init jPush
        try {
            // Push setup also catches other exceptions, so a failure here still lets the
            // analytics, user, chat and video SDK setup below run.
            JPushInterface.setDebugMode(false);
            JPushInterface.init(getApplicationContext());
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        new AnalyticsHelper(getApplicationContext()).configureAnalytics();
        UserInfo.init(getApplicationContext());

        initHxSdk();
        initOblatixSdk();

        // The parent onCreate runs only after all the initialization above.
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public List<Activity> getActivityStack() {
        return this.activityStack;
    }

    public void setActivityStack(List<Activity> activityStack) {
        this.activityStack = activityStack;
    }

    /**
     * Returns the instance set in onCreate. If called before onCreate, it builds and keeps a bare
     * instance the framework never attached to a context.
     */
    public static MyApplication getInstance() {
        if (instance == null)
            instance = new MyApplication();
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
        AppUtils.log("addActivity size===" + activityStack.size());
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
        AppUtils.log("removeActivity size===" + activityStack.size());
    }

    /**
     * Finishes every listed activity and then empties the list; removeAll with the list itself
     * removes every element.
     */
    public void clearActivities() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.removeAll(activityStack);
    }

    /**
     * Finishes the activities but keeps them listed, so they stay referenced until removeActivity
     * is called for each.
     */
    public void finishActivities() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    public static void initImageLoader(Context context) {

        ImageLoaderConfiguration config;
        // 3 loader threads at priority 5 (Thread.NORM_PRIORITY), one cached size per image in
        // memory, MD5-named disk files capped at 100, and an LRU memory cache of 10*1024*1024 =
        // 10,485,760 bytes.
        config = new ImageLoaderConfiguration.Builder(context).
                threadPriority(5).
                denyCacheImageMultipleSizesInMemory().
                threadPoolSize(3).
                diskCacheFileNameGenerator(new Md5FileNameGenerator()).
                writeDebugLogs().
                memoryCache(new LruMemoryCache(10 * 1024 * 1024)).
                diskCacheFileCount(100).
                build();
        ImageLoader.getInstance().init(config);
    }

    public void initHxSdk(){
        hxSdkHelper.onInit(appContext);
    }

    public String getHxId() {
        return hxSdkHelper.getHXId();
    }

    public String getHxPassword(){
        return hxSdkHelper.getPassword();
    }

    public void setHxId(String id){
        hxSdkHelper.setHXId(id);
    }

    public void setHxPassword(String password){
        hxSdkHelper.setPassword(password);
    }

    /**
     * Delegates to the chat helper. The flag tells it whether to unbind the device token, and
     * callback reports the result.
     */
    public void logout(boolean unbindDeviceToken,final EMCallBack callback) {
        hxSdkHelper.logout(unbindDeviceToken, callback);
    }

    public void markLoggingOut() {
        isLoggingOut = true;
    }
    public void clearLoggingOut() {
        isLoggingOut = false;
    }

    public boolean isLoggingOut() {
        return isLoggingOut;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load on platform versions without built-in multidex support.
        MultiDex.install(this);
    }

    public void initOblatixSdk() {
        try {
            // Library load errors and exceptions are caught and logged, so startup continues
            // without this SDK.
            EZOpenSDK.initLib(this, oblatixAppKey, "");
            CustomExceptionHandler handler = new CustomExceptionHandler(this);
            // Replaces the process-wide default uncaught-exception handler with whatever handler
            // was installed earlier in onCreate.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.currentTimeMillis();
    }

}
