/*
 * Builds the app's main screen as a five-tab TabHost whose titles, icons and target activities
 * come from three parallel arrays. onCreate registers the activity with the application, builds
 * the tabs and requests the IM contact list. The stored role type, read before the arrays are
 * filled, decides whether tab 1 becomes the teacher info page and tab 2 the class list. onResume
 * syncs storage and calls markLoggingOut, and onPause calls clearLoggingOut, so that pair brackets
 * each time the screen is in the foreground.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.application.MyApplication;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.model.ContactUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.StorageHelper;
import com.zalnovo.Kindergarten.util.UrlConstants;

public class MainTabActivity extends TabActivity{

    // [var] CURRENT
    private int currentType = CommonData.typeOneAlt;
    
    // [var] Component
    MyApplication app;
    private Context context;

    private PrefsManager prefs;
    /**
     * These arrays are static, so they are shared by every instance and refilled by loadTabConfig
     * each time tabs are built. Index i in each array describes the same tab.
     */
    private static int tabIcons[] = null;
    private TabHost tabHost;
    ImageView centerIcon;
    static String tabTitles[];
    private static Class tabClasses[];

    // [function] on create/resume
    // ============================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        this.context = this;
        this.app = (MyApplication)getApplication();
        this.app.addActivity(this);
        initTabs();
        ContactUtils contactUtils = new ContactUtils(context);
        contactUtils.getData(UrlConstants.getImContacts,null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StorageHelper helper = new StorageHelper(context,1);
        helper.sync();
        if(app != null) {
            app.markLoggingOut();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(app != null) {
            app.clearLoggingOut();
        }
    }


    // [function] Init
    // ============================================
    private void initTabs() {
        prefs = PrefsManager.getInstance(context);
        // This must run before loadTabConfig, because that method reads currentType to choose the
        // teacher-role tab replacements.
        currentType = prefs.getRoleType();
        loadTabConfig();
        tabHost = getTabHost();
        // The loop count comes from tabClasses (5). The main_tab_title resource array must
        // therefore hold at least five entries, or tabTitles[i] throws.
        int tabNums = tabClasses.length;

        for (int i = 0; i < tabNums; i++) {
            View tabView = createTabView(i);
            TabHost.TabSpec tabspec = tabHost.newTabSpec(tabTitles[i]).setIndicator(tabView)
                    .setContent(createTabIntent(i));
            tabHost.addTab(tabspec);
        }

        centerIcon = (ImageView) findViewById(R.id.main_icon_dynamic);
        // The first tab is selected before the change listener is attached, so this initial
        // selection does not reach MainTabChangeListener.
        tabHost.setCurrentTab(0);
        TabHost.OnTabChangeListener listener = new MainTabChangeListener(this);
        tabHost.setOnTabChangedListener(listener);
    }

    private View createTabView(int idx) {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout v = (RelativeLayout)inflater.inflate(R.layout.main_tab_item,null);
        TextView titleView = (TextView)v.findViewById(R.id.main_item_title);
        ImageView iconView = (ImageView)v.findViewById(R.id.main_item_image);
        titleView.setText(tabTitles[idx]);
        iconView.setImageResource(tabIcons[idx]);
        return v;
    }

    private Intent createTabIntent(int idx) {
        Intent intent = new Intent(this, tabClasses[idx]);
        // Every tab activity gets class_type 0, whatever the role.
        intent.putExtra("class_type", 0);
        return intent;
    }


    // [function] on Click
    // ============================================
    public void tab_center(View v) {
        // Index 2 is the third tab. For typeTwo users whose classType is not "1" this is
        // ClassListActivity; otherwise it is BabyWonderfulActivity.
        tabHost.setCurrentTab(2);
    }

    public void loadTabConfig() {

        // getStringArray returns a fresh array, and new arrays are built below, so the index 1 and
        // 2 overrides do not carry over between calls.
        tabTitles = getResources().getStringArray(R.array.main_tab_title);
        tabClasses = new Class[]{
                MainActivity.class,
                BabyGrowthActivity.class,
                BabyWonderfulActivity.class,
                ShopActivity.class,
                UserActivity.class,
        };
        tabIcons = new int[]{
                R.drawable.tab_image1_selector,
                R.drawable.tab_image2_selector,
                R.drawable.tab_image3_selector,
                R.drawable.tab_image4_selector,
                R.drawable.tab_image5_selector,
        };

        // For the typeTwo role, the second tab's title, class and icon are all replaced together
        // so the three arrays stay matched. For example, slot 1 becomes teacher_info_title,
        // TeacherInfoActivity and tab_image6_selector.
        if(currentType == CommonData.typeTwo) {
            tabTitles[1] = getString(R.string.teacher_info_title);
            tabClasses[1] = TeacherInfoActivity.class;
            tabIcons[1] = R.drawable.tab_image6_selector;

            // Only the class is swapped here, so the third tab keeps its original title and icon
            // while opening ClassListActivity. A classType of "1" keeps BabyWonderfulActivity.
            if(!prefs.getString("classType").equals("1")) {
                tabClasses[2] = ClassListActivity.class;
            }
        }
    }



}
