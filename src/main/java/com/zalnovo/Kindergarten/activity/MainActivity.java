package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.EMChatUtils;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.service.TimeService;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.util.ApiConfig;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.DateUtils;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.Md5Util;
import com.zalnovo.Kindergarten.util.PushManager;
import com.zalnovo.Kindergarten.util.VersionUtils;
import com.zalnovo.Kindergarten.view.autoviewpager.launcher.ActivityLauncher;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements EMEventListener {

    private ImageView portraitView;     // 用户头像
    private TextView userNameView;      // 用户名称
    private TextView birthdayView;      // 用户生日
    private ImageView sexIconView;      // 用户性别

    private TextView noticeNumView;     // 消息数目
    private TextView expertNumView;     // 专家数目
    TextView chatNumView;      // 聊天数目
    private VersionUtils bannerHelper;
    private Context context;

    private String tag = "MainActivity";
    private String headUrl = "";
    private boolean hasLoaded = false;

    private Handler handler = new MainTextHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.main);
        isAdd = false;
        super.onCreate(savedInstanceState);
        this.context = this;
        this.initViews();
        checkLogin();
    }

    private void checkLogin(){

        EMChatUtils emChatUtils = new EMChatUtils(getApplicationContext());
        String userName = preferences.getValidateParam();
        String password = Md5Util.md5(userName);
        AppUtils.logDebug("userName=="+userName);
        if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)){
            RequestHelper.reportSystemError(context,"环信账号异常");
            return;
        }
        if(!ApiConfig.enabled){
            emChatUtils.loginDetection(userName, password);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(context);
        if(preferences.getRoleType()!= CommonData.typeOne){
            showUserInfo();
        }else{
            this.showStudentInfo();
        }
        this.updateUnreadBadge();
        this.loadHeadPortrait();
        this.requestChatData(UrlConstants.getSystemNum);//消息数目请求

        try {
            DemoHXSDKHelper hxsdkHelper=(DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
            hxsdkHelper.pushActivity(this);
            // register the event listener when enter the foreground
            EMChatManager.getInstance().registerEventListener(
                    this,
                    new EMNotifierEvent.Event[]{
                            EMNotifierEvent.Event.EventNewMessage,
                            EMNotifierEvent.Event.EventOfflineMessage,
                            EMNotifierEvent.Event.EventConversationListChanged
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(context);
    }

    TextView suitableView, unsuitedView;
    private TextView cityView, qiwenView, windView, fengliView, chuangyiView, yundongView, dateView;
    private ImageView  weatherIcon;
    RelativeLayout almanacLayout, weatherLayout;

    private void initViews() {
        this.isBack = true;
        portraitView = (ImageView)findViewById(R.id.user_portrait);
        userNameView = (TextView)findViewById(R.id.user_name);
        birthdayView = (TextView)findViewById(R.id.user_birthday);
        sexIconView = (ImageView)findViewById(R.id.user_sex_icon);

        noticeNumView = (TextView)findViewById(R.id.notice_num);
        expertNumView = (TextView)findViewById(R.id.expert_num);
        chatNumView = (TextView)findViewById(R.id.chat_num);
        noticeNumView.setVisibility(View.GONE);
        expertNumView.setVisibility(View.GONE);
        chatNumView.setVisibility(View.GONE);

        dateView = (TextView)findViewById(R.id.text_date);
        almanacLayout = (RelativeLayout)findViewById(R.id.rl_getAlmanac);
        weatherLayout = (RelativeLayout)findViewById(R.id.rl_wather);
        suitableView = (TextView)findViewById(R.id.tv_suitable);
        unsuitedView = (TextView)findViewById(R.id.tv_unsuited);

        this.showDate();
        this.initWeatherViews();

        if(preferences.getRoleType()!= CommonData.typeOne){
            this.showUserInfo();
        }else{
            this.showStudentInfo();
        }

        // 显示领取登录奖励
        this.showLoginReward();
        // 显示用户头像
        this.loadHeadPortrait();

        this.initBanner();

        if(!ApiConfig.enabled){
        PushManager manager =new PushManager(context);
        manager.updateTagsAndAlias();

        this.startTimeService();
        }
        this.loadWeather();

    }

    private void initBanner(){
        bannerHelper = new VersionUtils(this);
        bannerHelper.checkVersionMode(true);
    }

    private void initWeatherViews() {
        cityView = (TextView) findViewById(R.id.text_city);
        qiwenView = (TextView) findViewById(R.id.text_qiwen);
        windView = (TextView) findViewById(R.id.text_fengxiang);
        weatherIcon = (ImageView) findViewById(R.id.iv_weather);
        fengliView = (TextView) findViewById(R.id.text_fengli);
        chuangyiView = (TextView) findViewById(R.id.text_chuangyi);
        yundongView = (TextView) findViewById(R.id.text_yundong);
    }




    private void showDate() {
        String timestamp = new Date().getTime() + "";
        String result = AppUtils.formatDate(timestamp, "yyyy年MM月dd日 E ");
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        StringBuilder buffer = new DateUtils().buildDateText(year, month, date);
        dateView.setText(result + buffer);
    }

    private void showLoginReward() {
        if(preferences.getString("ifGiveFlower").equals("1")){
            DialogUtils.showPromptDialog(2, this, "");
        }else if(preferences.isFirst()){
            DialogUtils.showPromptDialog(0, this, "恭喜您获得登录奖励");
            preferences.putString("isFirst" + preferences.getValidateParam(),"0");
        }
    }

    private void startTimeService(){
        if(!isSyncedToday()){
            Intent intent = new Intent(this, TimeService.class);
            startService(intent);
        }
    }

    private boolean isSyncedToday(){
        String onlineDay = preferences.getOnlineGetFlower();
        String today = AppUtils.getCurrentDate();
        if(onlineDay.equals(today)){
            return true;
        }
        return false;
    }

    public void loadHeadPortrait() {
        // 加载用户头像
        boolean forced = false;

        if(TextUtils.isEmpty(headUrl)) {
            headUrl = preferences.getString("userHeadUrl");
            forced = true;
        }
        String currentUrl = preferences.getString("userHeadUrl");
        if(!currentUrl.equals(headUrl) || forced){
            headUrl = currentUrl;
            int side = (int)this.getResources().getDimension(R.dimen.main_portrait_raidus);
            ImageLoaderHelper.getInstance(context).displayRoundImage(headUrl, portraitView,side, R.drawable.main_portrait_default);
        }
    }

    public void showUserInfo() {
        String userName = preferences.getString("userName");
        //获取用户名称
        userNameView.setText(userName);
        //获取用户宣言
        birthdayView.setText(preferences.getString("userDes"));
        //获取用户性别
        sexIconView.setImageResource(CommonData.getSexIcon(preferences.getString("userSex")));

    }

    public void showStudentInfo() {
        //获取宝宝名称
        userNameView.setText(preferences.getString("studentName"));
        //获取宝宝年龄
        birthdayView.setText(preferences.getString("studentAge"));
        //获取宝宝性别
        sexIconView.setImageResource(CommonData.getSexIcon(preferences.getString("studentSex")));

    }

    // 个人信息
    public void userInfo(View view) {
        AnalyticsHelper.recordEvent("event_user_info");
        if(PrefsManager.getInstance(context).getRoleType() == CommonData.typeOneAlt) {
            Intent it = new Intent(context, BabyInfoActivity.class);
            startActivity(it);
        }else {
            Intent it = new Intent(context, BabyMemberActivity.class);
            it.putExtra(CommonData.memberTypeKey, CommonData.typeZero);
            it.putExtra("boolean", true);
            startActivity(it);
        }
    }

    // 校园
    public void school(View view) {
        Intent it = new Intent(context, SchoolActivity.class);
        startActivity(it);
        AnalyticsHelper.recordEvent("event_school");
    }

    // 聊天
    public void chat(View view) {
        if (DemoHXSDKHelper.getInstance().isLogined()) {
            Intent it = new Intent(context, ChatHistoryActivity.class);
            startActivity(it);
        } else {
            AppUtils.showToast(context, getString(R.string.chat_logining));
        }
    }

    // 消息
    public void notify(View view) {
        Intent it = new Intent(context, NoticeTabActivity.class);
        startActivity(it);
        AnalyticsHelper.recordEvent("event_notice");
    }

    // 实用
    public void practical(View view) {
        Intent it = new Intent(context, UtilityListActivity.class);
        startActivity(it);
    }

    public void test() {
        Intent it = new Intent(this, BabyGrowthNewActivity.class);
        startActivity(it);
    }

    // 育儿
    public void parenting(View view) {
        Intent it = new Intent(context, ParentingActivity.class);
        startActivity(it);
        AnalyticsHelper.recordEvent("event_parenting");
    }

    // 专家咨询
    public void expert(View view) {
        Intent intent = new Intent(context, PracticalExpertConsultActivity.class);
        startActivity(intent);
    }

    // 圈子信息
    public void circle(View view) {
        AppUtils.showToast(context,getString(R.string.common_func_open));
    }

    // 排行榜
    public void rank(View view) {
        Intent intent = new Intent(context, RankActivity.class);
        startActivity(intent);
        AnalyticsHelper.recordEvent("event_rank");
    }


    void requestChatData(String apiUrl) {
        /*请求消息数目信息*/
        RequestParams params = new RequestParams();
        RequestHelper.requestPost(context, params, apiUrl,
                new AlmanacResultHandler(this,apiUrl));
    }

    public void showNumbers(ApiResponse2 result) {
        // 提取各项数目
        Map<String, Object> data = result.getExtras();
        String noticeNum = (String)data.get("noticeNum");
        String chatNum = (String)data.get("chatNum");
        String expertNum = (String)data.get("expertNum");

        // 通知数目
        if(CommonData.hasText(noticeNum)) {
            if (noticeNum.equals("0")){
                noticeNumView.setVisibility(View.GONE);
            }
            else {
                noticeNumView.setVisibility(View.VISIBLE);
                noticeNumView.setText(noticeNum);
            }

        }
        // 聊天数目
        if(CommonData.hasText(chatNum)) {
            if (!chatNum.equals("0")) {
            }
        }
        // 专家数目
        if(CommonData.hasText(expertNum)) {
            if (expertNum.equals("0")){
                expertNumView.setVisibility(View.GONE);
            }
            else{
                expertNumView.setVisibility(View.VISIBLE);
                expertNumView.setText(expertNum);
            }
        }
        onStoreNumChanged(CommonData.parseIntOrZero(noticeNum)+CommonData.parseIntOrZero(expertNum));

    }

    public void onStoreNumChanged(int num) {
        int oralNum = preferences.getInt("storeNum");
        if(num != oralNum || oralNum == 0) {

            ActivityLauncher.updateBadge(this, MainActivity.class,true, ""+num,false);

        }
    }

    public void updateUnreadBadge() {
        int count = getUnreadCount();
        if (count > 0) {
            handler.sendEmptyMessage(count);
        } else {
            chatNumView.setVisibility(View.GONE);
        }
    }

    public int getUnreadCount() {
        //获取未读消息数
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        for(EMConversation conversation:EMChatManager.getInstance().getAllConversations().values()){
            if(conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount=chatroomUnreadMsgCount+conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal-chatroomUnreadMsgCount;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {

        updateUnreadBadge();

        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息
                EMMessage message = (EMMessage) event.getData();

                // 提示新消息
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);

                break;
            default:
                break;
        }

    }

    @Override
    protected void onStop() {
        try {
            EMChatManager.getInstance().unregisterEventListener(this);
            DemoHXSDKHelper hxsdkHelper=(DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
            hxsdkHelper.popActivity(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onStop();
    }

    public void loadWeather() {
        new FlowerHelper.RequestBuilder(context)
                .setUrl(UrlConstants.getWeather)
                .setCallback(new WeatherResultHandler(this))
                .execute();
    }

    void showWeather(HashMap<String,Object> weatherData){
        if (null != weatherData && weatherData.containsKey("baiqiwen")) {
            String counA = (String) weatherData.get("baiqiwen");
            String counI = (String) weatherData.get("heiqiwen");
            String cal = (String) weatherData.get("yundong");
            String car = (String) weatherData.get("chuangyi");
            String weather = (String) weatherData.get("baiimg");
            String returnName = (String) weatherData.get("returnName");
            String direction = (String) weatherData.get("baifengxiang");
            String intensity = (String) weatherData.get("baifengli");

            cityView.setText(returnName);
            qiwenView.setText(counA + "/" + counI + "℃");
            windView.setText(direction);
            ImageLoaderHelper.getInstance(this).displayImage(weather,weatherIcon, R.drawable.wonderful_default_icon);

            // 将风力前的比较符号转换为文字
            char[] ch = intensity.toCharArray();
            String result = ch[0]+"";
            String finalResult;
            if(result.equals("≤"))
            {
                intensity = "小于";
                finalResult = ch[1]+"";
            }
            else if(result.equals("≥")){
                intensity = "大于";
                finalResult = ch[1]+"";
            }
            else {
                finalResult = "";
            }

            fengliView.setText(intensity + finalResult + "级");
            chuangyiView.setText(car);
            yundongView.setText(cal);
            almanacLayout.setVisibility(View.GONE);
            weatherLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  停止服务
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, TimeService.class));
    }
}
