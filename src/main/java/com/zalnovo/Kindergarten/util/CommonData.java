/*
 * Holds shared string keys and numeric codes, plus static helpers that build adapter rows, open
 * viewer screens, reshape strings and image URLs, and show a selection dialog. Most builders
 * return a Vector or List of HashMaps keyed by titleKey, contentKey, positionKey, "image" or
 * "icon", the shape SimpleAdapter reads, as showSelectDialog does with titleKey. The only instance
 * state is three badge drawables: initDrawables fills them and fillTextWithIcons reads them, so
 * loading must come first, and fillTextWithIcons does that itself. getInstance lazily creates one
 * shared instance under the class lock. loadMyInfo sends a GET whose result goes to a
 * ContextResultCallback, and applyUserInfo saves a response's extras through PrefsManager.
 */
package com.zalnovo.Kindergarten.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.ImageViewPagerActivity;
import com.zalnovo.Kindergarten.activity.ImageViewShowActivity;
import com.zalnovo.Kindergarten.activity.WebViewActivity;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.model.Params;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 公共数据
 */
public class CommonData {

    /**
     * Keys for bundles and maps. The string value, not the field name, is what writer and reader
     * must agree on, so changing a value changes every put and get that uses the field.
     */
    public static final String maxNumKey = "maxNum";

    public static final int indexZero2 = 0;

    public static final int indexOne2 = 1;

    public static final int indexTwo2 = 2;

    public static final int indexThree2 = 3;

    /**
     * Used by openImagePager, buildUserMenuItems, buildTitlePositionItems and buildMenuItems.
     * positionArgKey has the same value, so the two fields address the same map or bundle entry.
     */
    public static final String positionKey = "position";

    public static final String contentKey = "content";
    /**
     * openWebView and openWebViewFromActivity write the literals "url" and "title", which match
     * urlKey and titleKey, so a reader can use either the literal or the field.
     */
    public static final String urlKey = "url";
    public static final String titleKey = "title";
    public static final String idKey = "id";
    public static final String classIdKey = "class_id";
    public static final String typeArgKey = "type";
    public static final String stateKey = "state";
    public static final String otherKey = "other";
    public static final String resourceKey = "resource";

    public static final String shopBmpKey = "shopBmp";
    public static final String schoolBmpKey = "schoolBmp";

    /**
     * Same value as titleKey. A map entry put under one is read back under the other.
     */
    public static final String titleArgKey = "title";
    public static final String coverFileKey = "coverFile";

    public static final String reservationNumKey = "reservationNum";
    public static final String reservationPriceKey = "reservationPrice";
    public static final String cidKey = "cid";
    public static final String studentIdKey = "studentId";
    public static final String wonderfulIdKey = "wonderfulId";

    // 分享所需key
    public static final String shareTitleKey = "share_title";
    public static final String shareContentKey = "share_content";
    public static final String shareUrlKey = "share_url";
    public static final String sharePicKey = "share_pic";

    public static final String eventBabyguideKey = "event_babyguide";
    public static final String eventAdKey = "event_ad";
    public static final String eventUserNoticeKey = "event_user_notice";
    public static final String eventFlowerKey = "event_flower";
    public static final String eventWonderfulKey = "event_wonderful";
    public static final String eventUserInfoKey = "event_user_info";
    public static final String eventRankKey = "event_rank";
    public static final String eventParentingKey = "event_parenting";
    public static final String eventExpertConsultKey = "event_expert_consult";
    public static final String eventSchoolKey = "event_school";
    public static final String eventToolColorKey = "event_tool_color";
    /**
     * These numeric codes are plain distinct ints except where noted further down. Their values
     * are compared, not their names.
     */
    public static final int code2014 = 2014;

    public static final int code2015 = 2015;
    public static final int code2016 = 2016;
    public static final int code2017 = 2017;
    public static final int code2018 = 2018;
    public static final int code2019 = 2019;
    public static final int code2020 = 2020;
    public static final int code2021 = 2021;

    public static final int zeroIndex2 = 0;

    public static final int oneIndex2 = 1;

    public static final int twoIndex2 = 2;

    /**
     * Unlike its neighbours, this index does not follow 0, 1, 2. Any code testing for it must
     * compare against this exact value.
     */
    public static final int otherIndex2 = 99;
    public static final int code11 = 11;

    public static final int code12 = 12;

    public static final int code13 = 13;

    public static final int code14 = 14;
    public static final String dividerKey = "divider";

    public static final int zeroCode2 = 0;

    public static final int oneCode2 = 1;
    public static final String galleryListsKey = "gallery_lists";

    public static final String classTypeKey = "class_type";

    /**
     * String forms of digits, the same text isOne and parseIntOrZero accept. twoValue, oneValue,
     * zeroValue and oneValueAlt have the same values.
     */
    public static final String twoText = "2";

    public static final String oneText = "1";

    public static final String zeroText = "0";
    public static final int flagOne = 1;
    public static final int indexThree = 3;

    public static final int indexTwo = 2;
    public static final int indexOne = 1;
    public static final int indexZero = 0;
    public static final String imageUrlSample4 = "http://www.krbb.cn/yeyfiles/images/20111114/20111114ayuxophmcl.JPG";
    public static final String imageUrlSample3 = "http://www.ttoou.com/qqtouxiang/allimg/120324/co1203240TU0-44-lp.jpg";
    public static final String imageUrlSample2 = "http://qq1234.org/uploads/allimg/140812/3_140812111538_16.jpg";
    public static final String imageUrlSample1 = "http://img4.imgtn.bdimg.com/it/u=3692597071,3789951301&fm=21&gp=0.jpg";

    public static final String contactKey = "contact";

    /**
     * These duplicate earlier codes: code2019Alt equals code2019, code2020Alt equals code2020, and
     * code2015Alt and code2015Alt2 both equal code2015. They compare equal and cannot be separate
     * case labels in one switch.
     */
    public static final int code2019Alt = 2019;
    public static final int code2020Alt = 2020;

    public static final int code2015Alt = 2015;
    public static final int code2015Alt2 = 2015;

    public static final String eventUserKey = "event_user";
    public static final String eventMenuKey = "event_menu";
    public static final String eventCourseKey = "event_course";
    public static final String eventCalendarKey = "event_calendar";
    public static final String eventToolBloodKey = "event_tool_blood";
    public static final String eventNoticeKey = "event_notice";
    public static final String eventAttendanceKey = "event_attendance";
    public static final int code2013 = 2013;
    public static final int code2012 = 2012;
    public static final int code2011 = 2011;
    public static final int code2010 = 2010;
    public static final int code2009 = 2009;
    public static final int code2008 = 2008;
    public static final int code2007 = 2007;
    public static final int code2006 = 2006;
    public static final int code2005 = 2005;
    public static final int code2004 = 2004;
    public static final int code2001 = 2001;
    public static final int code2002 = 2002;

    public static final int code1003 = 1003;
    public static final int code1002 = 1002;
    public static final int code1001 = 1001;
    public static final String isLoginKey = "isLogin";
    public static final String zeroValue = "0";
    public static final String oneValue = "1";

    public static final String eventUserCollectKey = "event_user_collect";
    public static final String trainKey = "train";
    public static final String growthKey = "growth";
    public static final String twoValue = "2";
    public static final String growthNullKey = "growth_null";
    public static final String luckyStartKey = "lucky_start";

    public static final int numberOne = 1;
    public static final int numberZero = 0;

    /**
     * Unlike the constants above, these statics are not final. Any code can reassign them, and
     * every later reader sees the new value. typeOne and typeOneAlt start equal.
     */
    public static String memberTypeKey = "member_type";
    public static int typeZero = 0;
    public static int typeOne = 1;
    public static int typeOneAlt = 1;
    public static int typeTwo = 2;
    public static String mapsKey = "maps";

    public static final String eventAdLotteryKey = "event_ad_lottery";
    public static final String actionKey = "action";
    public static final String typeKey = "type";
    public static final String photoUrlKey = "photo_url";

    public static final String umengSharePackage = "com.umeng.share";
	public static final String oneValueAlt = "1";

    public static final String schoolNameKey = "school_name";
    public static final String schoolContentKey = "school_content";
    public static final String positionArgKey = "position";
    public static final String toolGrowtheKey = "tool_growthe";
    public static final String toolVaccineKey = "tool_vaccine";

	public static final String permissionKey = "permission";
    public static final String hintKey = "hint";
    public static final String booleanKey = "boolean";
    public static final String maxLengthKey = "max_length";

    /**
     * A third set of 0 to 4 index constants, with the same values as indexZero to indexThree and
     * indexZero2 to indexThree2.
     */
    public static final int indexZero3 = 0;
    public static final int indexOne3 = 1;
    public static final int indexTwo3 = 2;
    public static final int indexThree3 = 3;
    public static final int indexFour3 = 4;

    /**
     * Badge drawables for fillTextWithIcons. They stay null until initDrawables runs on this
     * instance.
     */
    private Drawable tuDrawable;
    private Drawable hotDrawable;
    private Drawable newDrawable;

    /**
     * Created lazily by getInstance. A fresh instance has no drawables loaded.
     */
    private static CommonData instance;

    /**
     * Loads the three badges and sets each drawable's bounds to its intrinsic size. ImageSpan
     * draws a drawable within its bounds, and a drawable's bounds start empty, so without
     * setBounds the badge would not show. Each call loads them again.
     */
    public void initDrawables(Context ctx) {
        hotDrawable = ctx.getResources().getDrawable(R.drawable.circle_sign_hot);
        hotDrawable.setBounds(0, 0, hotDrawable.getIntrinsicWidth(), hotDrawable.getIntrinsicHeight());
        newDrawable = ctx.getResources().getDrawable(R.drawable.circle_sign_new);
        newDrawable.setBounds(0, 0, newDrawable.getIntrinsicWidth(), newDrawable.getIntrinsicHeight());
        tuDrawable = ctx.getResources().getDrawable(R.drawable.circle_sign_tu);
        tuDrawable.setBounds(0, 0, tuDrawable.getIntrinsicWidth(), tuDrawable.getIntrinsicHeight());
    }

    /**
     * The synchronized method stops two threads from each creating an instance on first use. After
     * the first call, every caller gets the same object.
     */
    public static synchronized CommonData getInstance() {
        if (instance == null) {
            instance = new CommonData();
        }
        return instance;
    }

    /**
     * Returns 0 for null, empty or unparsable text. For example, "12" gives 12, "abc" gives 0
     * after printing the stack trace, " 5" gives 0 because parseInt does not trim, and
     * "2147483648" gives 0 because it overflows int.
     */
    public static int parseIntOrZero(String val) {
        int n = 0;
        try {
            if (!TextUtils.isEmpty(val)) {
                n = Integer.parseInt(val);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return n;
    }

    /**
     * True only when the text parses to exactly 1. "1" and "01" give true. "1.0", "2", null and ""
     * give false, the last two because of the empty check.
     */
    public static boolean isOne(String val) {
        boolean isKey = false;
        if (!TextUtils.isEmpty(val)) {
            isKey = parseIntOrZero(val) == 1;
        }
        return isKey;
    }

    /**
     * Treats absence as true: null or "" return true before equals runs, so there is no null
     * dereference. The comparison is case-sensitive, so "TRUE" gives false.
     */
    public static boolean isEmptyOrTrue(String val) {
        return TextUtils.isEmpty(val) || val.equals("true");
    }

    /**
     * 获取ip地址
     */
    public static String getLocalIp(Context context) {
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        //判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            // Asking for the address switches Wi-Fi on as a side effect when it is off. The
            // connection info is read straight afterwards.
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // WifiInfo packs the IPv4 address into an int with the first octet in the lowest byte.
        int ipAddress = wifiInfo.getIpAddress();
        return formatIpAddress(ipAddress);
    }

    private static String formatIpAddress(int ipAddress) {
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
    }

    /**
     * 在WebViewActivity中打开网页
     */
    public static void openWebView(Context mContext, String title, String url) {
        // FLAG_ACTIVITY_NEW_TASK is set because startActivity from a Context that is not an
        // Activity requires it. This lets the helper run from services or the application context.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Same launch as openWebView, but it needs an Activity so it can apply the fade transition.
     * overridePendingTransition has to follow startActivity directly to take effect for this
     * launch.
     */
    public static void openWebViewFromActivity(Activity ctx, String title, String url) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 在文件名前加S或H得到变体
     *
     * @param isS true加S，false加H
     */
    public String buildImageVariantUrl(boolean isS, String url) {
        // Puts "S" or "H" in front of the last path segment. For example, "a/b/pic.jpg" becomes
        // "a/b/Spic.jpg". With no slash, lastIndexOf gives -1 and index + 1 is 0, so "pic.jpg"
        // becomes "Hpic.jpg". Null or empty input returns null.
        String iconUrl = null;
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf("/");
            if (isS) {
                iconUrl = url.substring(0, index + 1) + "S" + url.substring(index + 1);
            } else {
                iconUrl = url.substring(0, index + 1) + "H" + url.substring(index + 1);
            }
        }
        return iconUrl;
    }

    /**
     * 点击图片返回图片集ViewPager
     */
    public static void openImagePager(Context mContext, ArrayList<String> urls, int position) {
        // Passes the whole URL list under "urls" plus the start index under positionKey, so the
        // pager can open on the tapped image.
        Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(positionKey, position);
        bundle.putStringArrayList("urls", urls);

        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void openImageShow(Context mContext, String photoUrl) {
        Intent intent = new Intent(mContext, ImageViewShowActivity.class);
        // A single URL goes in as an extra under photoUrlKey, with no bundle.
        intent.putExtra(photoUrlKey, photoUrl);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void loadMyInfo(Context ctx) {
        new RequestParams();
        // The GET sends no parameters. The response goes to a ContextResultCallback built with the
        // same context.
        RequestHelper.requestGet(ctx, UrlConstants.getMyInfo, new ContextResultCallback(ctx));
    }

    public static void applyUserInfo(Context mContext, ApiResponse2 res) {
        // Saves the response's extras as the user info through the PrefsManager tied to this
        // context.
        PrefsManager.getInstance(mContext).saveUserInfo(res.getExtras());
    }

    /**
     * Builds four sample Params with URL lists of sizes 5, 0, 4 and 1 for i = 0 to 3. The i = 1
     * entry keeps an empty list, which lets the no-image layout be exercised.
     */
    public static List<Params> buildParamsList() {
        List<Params> items = new ArrayList<Params>();
        for (int i = 0; i < 4; i++) {
            List<String> urls = new ArrayList<String>();
            if (i == 3) {
                urls.add(imageUrlSample4);
            }
            if (i == 2) {
                urls.add(imageUrlSample4);
                urls.add(imageUrlSample4);
                urls.add(imageUrlSample4);
                urls.add(imageUrlSample4);
            }
            if (i == 0) {
                urls.add(imageUrlSample4);
                urls.add(imageUrlSample4);
                urls.add(imageUrlSample4);
                urls.add(imageUrlSample4);
                urls.add(imageUrlSample4);
            }
            Params params = new Params();
            params.setUrl(urls);
            items.add(params);
        }
        return items;
    }

    /**
     * Five sample rows, title0 to title4 and content0 to content4. All share one fixed "time"
     * string.
     */
    public Vector<HashMap<String, String>> buildTestItems() {
        Vector<HashMap<String, String>> items = new Vector<HashMap<String, String>>();
        for (int i = 0; i < 5; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(titleKey, "title" + i);
            map.put(contentKey, "content" + i);
            map.put("time", "1350947584736");
            items.add(map);
        }
        return items;
    }

    /**
     * Names run from 1 to number, so 3 gives smiley_1, smiley_2 and smiley_3. Zero or a negative
     * number gives an empty list.
     */
    public static List<String> buildSmileyList(int number) {
        List<String> items = new ArrayList<String>();
        for (int i = 1; i <= number; i++) {
            String emName = "smiley_" + i;
            items.add(emName);
        }
        return items;
    }

    /**
     * Zero-based version: 3 gives smiley_0 to smiley_2, so the two builders never produce the same
     * set for the same count.
     */
    public static List<String> buildSmileyListZeroBased(int number) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < number; i++) {
            String emName = "smiley_" + i;
            items.add(emName);
        }
        return items;
    }

    /**
     * Sample photo rows that share one URL, a state of 0, a fixed 405 by 308 size, a time string
     * and a local drawable under "img".
     */
    public static Vector<HashMap<String, Object>> buildMockPhotoItems(int number) {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        for (int i = 0; i < number; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(titleKey, "name" + i);
            map.put(contentKey, "content" + i);
            map.put(urlKey, "http://pic.nipic.com/2007-11-09/2007119122519868_2.jpg");
            map.put(stateKey, 0);
            map.put("width", 405);
            map.put("height", 308);
            map.put("time", "1381234576362");
            map.put("img", R.drawable.splash_bg1);
            items.add(map);
        }
        return items;
    }

    /**
     * Marks each entry equal to relation as selected. A null relation is tolerated and leaves
     * every row unselected. If the array holds the same text twice, both rows are marked.
     */
    public Vector<HashMap<String, Object>> buildRelationItems(Context context, String relation) {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        String[] relations = context.getResources().getStringArray(R.array.relation_array);
        for (int j = 0; j < relations.length; j++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (relation != null && relation.equals(relations[j])) {
                map.put("selected", true);
            } else {
                map.put("selected", false);
            }
            map.put(titleKey, relations[j]);
            items.add(map);
        }
        return items;
    }

    /**
     * Same shape as buildRelationItems, but equals is called on edu, so edu must be non-null.
     */
    public Vector<HashMap<String, Object>> buildEduItems(Context context, String edu) {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        String[] edus = context.getResources().getStringArray(R.array.edu_array);
        for (int j = 0; j < edus.length; j++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (edu.equals(edus[j])) {
                map.put("selected", true);
            } else {
                map.put("selected", false);
            }
            map.put(titleKey, edus[j]);
            items.add(map);
        }
        return items;
    }

    /**
     * Pairs each title with an icon by index. Titles must have at least as many entries as rows
     * built. The icon order lists selector_6 before selector_5, so resources[4] gets selector_6.
     */
    public static List<HashMap<String, Object>> buildIconItems(
            String[] resources, boolean needFeedback) {
        int[] images = new int[]{
                R.drawable.utility_icon_selector_1,
                R.drawable.utility_icon_selector_2,
                R.drawable.utility_icon_selector_3,
                R.drawable.utility_icon_selector_4,
                R.drawable.utility_icon_selector_6,
                R.drawable.utility_icon_selector_5,
                R.drawable.utility_icon_selector_7,
                R.drawable.utility_icon_selector_8,
                R.drawable.utility_icon9_n,
        };
        List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        int num = images.length;
        // When needFeedback is false, the last icon (utility_icon9_n) and its title are left out,
        // so 8 rows come back instead of 9.
        if (!needFeedback) {
            num--;
        }
        for (int i = 0; i < num; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(titleKey, resources[i]);
            map.put("image", images[i]);
            items.add(map);
        }
        return items;
    }

    /**
     * The row count comes from the icon typed array, so share_name needs at least that many
     * entries. getResourceId returns 0 for an entry that is not a resource. The typed array is
     * recycled only after its ids are copied.
     */
    public static List<HashMap<String, Object>> buildShareItems(Context ctx) {
        int[] images = null;
        TypedArray ar = ctx.getResources().obtainTypedArray(R.array.share_icon);
        String[] shareTitles = ctx.getResources().getStringArray(R.array.share_name);

        images = new int[ar.length()];
        for (int i = 0; i < images.length; i++) {
            images[i] = ar.getResourceId(i, 0);
        }
        List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < images.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(titleKey, shareTitles[i]);
            map.put("image", images[i]);
            items.add(map);
        }
        ar.recycle();
        return items;
    }

    /**
     * Only the "image" key is set, with no title. num may be at most 4, the length of the image
     * array; a larger value throws ArrayIndexOutOfBoundsException.
     */
    public static List<HashMap<String, Object>> buildSleepMusicItems(int num) {
        int[] images = new int[]{
                R.drawable.sleep_music_two_three,
                R.drawable.sleep_music_three_four,
                R.drawable.sleep_music_four_five,
                R.drawable.sleep_music_five_six
        };
        List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < num; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("image", images[i]);
            items.add(map);
        }
        return items;
    }

    /**
     * There are three images. needFeedback false drops the last one, so only guide and voice rows
     * remain.
     */
    public static List<HashMap<String, Object>> buildResourceItems(
            String[] resources, boolean needFeedback) {
        int[] images = new int[]{
                R.drawable.resource_image_guide,
                R.drawable.resource_image_voice,
                R.drawable.resource_image_course,
        };
        List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        int num = images.length;
        if (!needFeedback) {
            num--;
        }
        for (int i = 0; i < num; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(titleKey, resources[i]);
            map.put("image", images[i]);
            items.add(map);
        }
        return items;
    }

    /**
     * Always builds four rows, so resources needs at least four titles.
     */
    public static List<HashMap<String, Object>> buildToolItems(
            String[] resources) {
        int[] images = new int[]{
                R.drawable.tool_image1_selector,
                R.drawable.tool_image2_selector,
                R.drawable.tool_image3_selector,
                R.drawable.tool_image4_selector,
        };
        int num = images.length;
        List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < num; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(titleKey, resources[i]);
            map.put("image", images[i]);
            items.add(map);
        }
        return items;
    }

    /**
     * Icon ids are copied out of the typed array before recycle, so the array can be released
     * before the loop. The title and icon arrays must be the same length, with at least 11
     * entries, because resources[10] is read.
     */
    public static Vector<HashMap<String, Object>> buildUserMenuItems(
            Context ctx) {
        String[] resources = ctx.getResources().getStringArray(R.array.user_item_title);
        TypedArray ar = ctx.getResources().obtainTypedArray(R.array.user_item_icon);
        int num = ar.length();
        int[] images = new int[num];
        for (int i = 0; i < num; i++) {
            images[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        PrefsManager mgr = PrefsManager.getInstance(ctx);
        int roleType = mgr.getRoleType();
        // ifRoleList is stored as text; a missing or non-numeric value counts as 0, which hides
        // the row at index 9.
        int isRole = parseIntOrZero(mgr.getString("ifRoleList"));
        boolean zzFlag = mgr.hasPermission("tongzhi");
        boolean hasRoleList = isRole != 0;
        // For example, with roleType 1, no "tongzhi" permission and ifRoleList "0", the rows at 1,
        // 2 and 9 are all left out and every other row is kept.
        boolean isRoleTypeTwo = roleType == 2;
        for (int i = 0; i < resources.length; i++) {
            // 第1、2、9项按角色类型、权限和角色列表决定是否显示
            boolean show;
            if (i == 1) {
                show = isRoleTypeTwo;
            } else if (i == 2) {
                show = zzFlag;
            } else if (i == 9 && !hasRoleList) {
                show = false;
            } else {
                show = true;
            }
            if (show) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Stores the original array index rather than the row number, so click handling
                // still knows which entry was tapped after rows are hidden.
                map.put(positionKey, i);
                String title = resources[i];
                map.put(titleKey, title);
                map.put("icon", images[i]);
                // The comparison is by text. Any other entry whose title equals entry 3, 7 or 10
                // also gets divider 0.
                if (title.equals(resources[3])
                        || title.equals(resources[7])
                        || title.equals(resources[10])) {
                    map.put(dividerKey, 0);
                } else {
                    map.put(dividerKey, 1);
                }
                items.add(map);
            }
        }
        return items;
    }

    /**
     * The content code is "0" for 男 and "1" for 女. getSexIcon matches the same 女 text.
     */
    public static Vector<HashMap<String, Object>> buildGenderItems() {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(CommonData.titleKey, "男");
        map.put(CommonData.contentKey, "0");
        items.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put(CommonData.titleKey, "女");
        map1.put(CommonData.contentKey, "1");
        items.add(map1);
        return items;
    }

    /**
     * Each title is stored with its own array index under positionKey.
     */
    public static Vector<HashMap<String, Object>> buildTitlePositionItems(String[] datas) {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();

        for (int j = 0; j < datas.length; j++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(CommonData.titleKey, datas[j]);
            map.put(CommonData.positionKey, j);
            items.add(map);
        }
        return items;
    }

    /**
     * Album is "0" and camera is "1". buildPhotoSourceItems lists the same two choices in the
     * reverse order with the same codes, so read contentKey, not the row index.
     */
    public static Vector<HashMap<String, Object>> buildAlbumItems() {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(CommonData.titleKey, "相册");
        map.put(CommonData.contentKey, "0");
        items.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put(CommonData.titleKey, "照相");
        map1.put(CommonData.contentKey, "1");
        items.add(map1);
        return items;
    }

    public static Vector<HashMap<String, Object>> buildUploadItems() {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(CommonData.titleKey, "上传文本");
        map.put(CommonData.contentKey, "0");
        items.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put(CommonData.titleKey, "上传图片");
        map1.put(CommonData.contentKey, "1");
        items.add(map1);
        return items;
    }

    /**
     * These rows carry no contentKey, so a caller has to tell the choices apart by row position.
     */
    public static Vector<HashMap<String, Object>> buildMediaItems() {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(CommonData.titleKey, "小视频");
        items.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put(CommonData.titleKey, "图片");
        items.add(map1);
        return items;
    }

    /**
     * Same first two rows as buildMediaItems, plus a third, so row positions 0 and 1 mean the same
     * thing in both.
     */
    public static Vector<HashMap<String, Object>> buildClassMediaItems() {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(CommonData.titleKey, "小视频");
        items.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put(CommonData.titleKey, "图片");
        items.add(map1);
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put(CommonData.titleKey, "班级集锦");
        items.add(map2);
        return items;
    }

    /**
     * Two payment rows with titles only; the choice is told apart by row position.
     */
    public static Vector<HashMap<String, Object>> buildPayItems() {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(CommonData.titleKey, "支付宝支付");
        items.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put(CommonData.titleKey, "微信支付");
        items.add(map1);

        return items;
    }

    /**
     * Returns a single save-to-phone row.
     */
    public static Vector<HashMap<String, Object>> buildSaveItems() {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(CommonData.titleKey, "保存到手机");
        items.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();

        return items;
    }

    /**
     * Pairs titles and contents by index. The row count follows mapTitles, so mapContents must be
     * at least as long.
     */
    public static Vector<HashMap<String, Object>> buildTitleContentItems(String[]mapTitles, String[]mapContents) {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();

        for (int i = 0; i < mapTitles.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(CommonData.titleKey, mapTitles[i]);
            map.put(CommonData.contentKey, mapContents[i]);
            items.add(map);
        }
        return items;
    }

    /**
     * Setting a selection whose start and end are both the text length puts the caret after the
     * last character. Text that is not Spannable is left as it is.
     */
    public static void moveCursorToEnd(EditText et) {
        Editable text = et.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }


    public static boolean hasText(String val) {
        return !TextUtils.isEmpty(val);
    }

    /**
     * String.split drops trailing empty strings, so "a,b,," gives [a, b] and "" gives a single
     * empty string. str must be non-null.
     */
    public static String[] splitComma(String str) {
        return str.split(",");
    }

    /**
     * 根据URL返回_small.jpg或_big.jpg的图片
     *
     * @param isBig 为true返回_big.jpg，false为_small.jpg
     */
    public static String toBigOrSmallUrl(boolean isBig, String mediaUrl) {
        // A URL that already contains "_small" or "_big" anywhere comes back unchanged, even when
        // the other size is asked for. Otherwise the suffix goes before the last dot, so "p/a.jpg"
        // with isBig becomes "p/a_big.jpg". The input needs a dot, or substring throws.
        String url = null;
        if (!TextUtils.isEmpty(mediaUrl)) {
            if (mediaUrl.contains("_small") || mediaUrl.contains("_big")) {
                url = mediaUrl;
            } else {
                int position = mediaUrl.lastIndexOf(".");
                String temp = null;
                if (isBig) {
                    temp = "_big";
                } else {
                    temp = "_small";
                }
                url = mediaUrl.substring(0, position) + temp + mediaUrl.substring(position);
            }
        }
        return url;
    }

    /**
     * 去除后缀_avatars或_small或_big返回正确url
     */
    public static String stripImageSuffix(String mediaUrl) {
        // Checks _avatars, then _small, then _big, and only the first kind found is removed.
        // replace removes every match of that kind, so "a_small.jpg" becomes "a.jpg". The value is
        // logged before and after.
        String url = mediaUrl;
        AppUtils.logDebug("url==" + url);
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("_avatars.")) {
                url = url.replace("_avatars.", ".");
            } else if (url.contains("_small.")) {
                url = url.replace("_small.", ".");
            } else if (url.contains("_big.")) {
                url = url.replace("_big.", ".");
            }
        }
        AppUtils.logDebug("src==" + url);

        return url;
    }

    /**
     * Defaults to the boy icon for null, empty or any text other than exactly 女.
     */
    public static int getSexIcon(String sex) {
        int res = R.drawable.icon_sex_boy;
        if (hasText(sex)) {
            if (sex.equals("女")) {
                res = R.drawable.icon_sex_girl;
            }
        }
        return res;
    }

    /**
     * Expects yyyy-MM-dd. The month count comes from DateUtil.monthsBetween against the current
     * date. If parsing fails, the empty string is returned rather than a number.
     */
    public static String getDateDiffText(String birthday) {
        String months = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        Date bd;
        try {
            bd = dateFormat.parse(birthday);
            int intMonth = DateUtil.monthsBetween(bd, today);
            months = intMonth + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return months;
    }

    /**
     * Non-empty text is returned unchanged. Empty text becomes "" when orNone is true, and 无 when
     * orNone is false.
     */
    public static String orPlaceholder(String value, boolean orNone) {
        if (!hasText(value)) {
            value = "";
            if (!orNone) {
                value = "无";
            }
        }
        return value;
    }

    public Animation createRotateAnimation() {
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5F and 0.5F spin the view about its own
        // center. The linear interpolator keeps the speed even across each 1.5-second turn.
        Animation mRotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        mRotate.setDuration(1500L);
        mRotate.setInterpolator(new LinearInterpolator());
        // 0xffffffff is -1, the value of Animation.INFINITE, so the spin repeats until it is
        // cancelled.
        mRotate.setRepeatCount(0xffffffff);
        return mRotate;
    }

    /**
     * 去掉最后一个字符
     */
    public String trimLastChar(String input) {
        // Drops the final char: "abc" gives "ab" and "a" gives "". Null or empty input gives ""
        // instead of throwing.
        return hasText(input) && input.length() > 0 ? input.substring(0,
                input.length() - 1) : "";
    }

    /**
     * Rows come from buildMenuItems, and the adapter binds only titleKey to common_item_title.
     * DialogItemClickListener gets the rows, startPos, the handler and the dialog. The ListView is
     * returned so the caller can change it further.
     */
    public static ListView showSelectDialog(Activity ctx, String[] items,
                                            int startPos, Handler hander) {
        final Dialog dialog = DialogUtils.createDialog(ctx,
                R.layout.common_dialog_select,
                R.style.CustomDialog
        );
        ListView listView = (ListView) dialog.findViewById(R.id.mListView);
        List<Map<String, Object>> temp = buildMenuItems(items);
        SimpleAdapter adapter = new SimpleAdapter(ctx, temp,
                R.layout.common_dialog_item,
                new String[]{
                        CommonData.titleKey
                },
                new int[]{
                        R.id.common_item_title
                }
        );
        dialog.show();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DialogItemClickListener(
                temp, startPos, hander, dialog));

        // getDimension returns pixels, so the window is sized to exactly one button height per
        // row. For example, three rows at 96px each give 288px.
        float itemHeight = ctx.getResources().getDimension(R.dimen.confirm_button_height);
        int dialogHeight = (int) (itemHeight * temp.size());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = dialogHeight;
        dialog.getWindow().setAttributes(params);

        return listView;
    }

    /**
     * Copy (复制) gets position 101 and delete (删除) gets 102; any other title has no positionKey
     * entry. A Vector is built but returned as a List.
     */
    public static List<Map<String, Object>> buildMenuItems(String[] textTypes) {
        Vector<Map<String, Object>> items = new Vector<Map<String, Object>>();
        for (int i = 0; i < textTypes.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String title = textTypes[i];
            map.put(titleKey, title);
            if (title.equals("复制")) {
                map.put(positionKey, 101);
            } else if (title.equals("删除")) {
                map.put(positionKey, 102);
            }
            items.add(map);
        }
        return items;
    }

    /**
     * Reloads the badges on every call, so it does not rely on initDrawables having run before.
     * The text is cleared first so repeated calls on a reused view do not stack badges.
     */
    public void fillTextWithIcons(Context ctx, TextView textView,
                                  HashMap<String, Object> item, int position) {
        initDrawables(ctx);
        int isTupian = CommonData.parseIntOrZero(position % 3 + "");
        // Exactly one of hot and new holds: hot for odd positions, new for even ones. The picture
        // badge is added only when position % 3 is 1. For example, 4 gives new plus picture, and 3
        // gives hot alone.
        boolean isHot = CommonData.isOne(position % 2 + "");
        boolean isNew = !CommonData.isOne(position % 2 + "");
        textView.setText("");
        // The single "1" character is a placeholder that the ImageSpan draws over with the badge.
        // append copies the text with its span into the TextView.
        SpannableString ss = new SpannableString("1");
        StringBuffer stringBuffer = new StringBuffer();
        if (isHot) {
            stringBuffer.append("h");
            ImageSpan span = new ImageSpan(hotDrawable, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.append(ss);
            textView.append(" ");
        }
        if (isNew) {
            stringBuffer.append("n");
            ImageSpan span = new ImageSpan(newDrawable, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.append(ss);
            textView.append(" ");
        }
        if (isTupian == 1) {
            stringBuffer.append("m");
            ImageSpan span = new ImageSpan(tuDrawable, ImageSpan.ALIGN_BASELINE);
            // A new SpannableString is made here rather than adding a second span to the one
            // already appended above.
            ss = new SpannableString("1");
            ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.append(ss);
            textView.append(" ");
        }
        // A fixed sample sentence follows the badges, whatever the item and position.
        textView.append("中新网4月27日电 "
                + "据央视报道"
                + "9月3日纪念抗日战争胜利70周年");
    }

    /**
     * Camera is "1" and album is "0", so contentKey matches buildAlbumItems even though the row
     * order is reversed.
     */
    public static Vector<HashMap<String, Object>> buildPhotoSourceItems() {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(CommonData.titleKey, "拍照");
        map.put(CommonData.contentKey, "1");
        items.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put(CommonData.titleKey, "从本地相册选取");
        map1.put(CommonData.contentKey, "0");
        items.add(map1);
        return items;
    }

    /**
     * Codes "0", "1" and "2" stand for edit, add and sort, in that order.
     */
    public static Vector<HashMap<String, Object>> buildEditItems() {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(CommonData.titleKey, "编辑");
        map.put(CommonData.contentKey, "0");
        items.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put(CommonData.titleKey, "新增");
        map1.put(CommonData.contentKey, "1");
        items.add(map1);
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put(CommonData.titleKey, "排序");
        map2.put(CommonData.contentKey, "2");
        items.add(map2);
        return items;
    }

    /**
     * The first map row, with code "0", is always present. The other two rows are optional, but
     * their codes stay fixed, so with only the third enabled the rows are "0" and "2". Callers
     * must read contentKey, not the row index.
     */
    public static Vector<HashMap<String, Object>> buildMapItems(boolean enableGaode, boolean enableTencent) {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(CommonData.titleKey, "百度地图");
        map.put(CommonData.contentKey, "0");
        items.add(map);
        if (enableGaode) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put(CommonData.titleKey, "高德地图");
            map1.put(CommonData.contentKey, "1");
            items.add(map1);
        }
        if (enableTencent) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put(CommonData.titleKey, "腾讯地图");
            map1.put(CommonData.contentKey, "2");
            items.add(map1);
        }
        return items;
    }

    /**
     * A single add row with code "0".
     */
    public static Vector<HashMap<String, Object>> buildAddItems() {
        Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(CommonData.titleKey, "新增");
        map.put(CommonData.contentKey, "0");
        items.add(map);
        return items;
    }
}
