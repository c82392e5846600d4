/*
 * Shows the school's meal menu for one period, fetched from UrlConstants.changeFoodMenu with a
 * menu id and an importFlag. The extras of each answer set the period title, the year and
 * foodMenuId. When their type is 1, the records fill an expandable list with every group opened;
 * otherwise the extras' list value is shown as one picture, which opens full screen on tap. The
 * arrow buttons reload relative to foodMenuId with flag 0 or 2, and the period title opens
 * SchoolDateListActivity, whose picked id is loaded with flag 1. Replies go through
 * SchoolFoodLoadCallback.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.FoodMenuAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.model.GardenModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SchoolFoodActivity extends BaseActivity {

    private Context context;
    private Vector<HashMap<String, Object>> items;
    private ImageView photoImage;
    private ExpandableListView listView;
    private FoodMenuAdapter adapter;
    /**
     * Id of the last menu the server returned and the base for the previous and next buttons; it
     * stays null until the first answer whose extras carry type.
     */
    private String foodMenuId;
    private LinearLayout timeView;
    private TextView timeTitleView;
    private TextView yearView;
    private ImageView beforeButton;
    private ImageView afterButton;
    /**
     * Link of the picture shown in image mode; it is emptied in list mode so that tapping the
     * picture does nothing.
     */
    private String imageUrl;
    /**
     * importFlag used for the first load and for a period picked from the list.
     */
    private final int defaultType = 1;
    private String title = "";
    private LinearLayout emptyView;
    private TextView messageView;
    ProgressBar loadingBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.school_food_view);
        super.onCreate(savedInstanceState);
        context = this;
        title = getString(R.string.school_food_title);
        setTitle(title);
        initViews();
        initList();
    }

    private void initList() {
        items = new Vector<HashMap<String, Object>>();
        listView = (ExpandableListView) findViewById(R.id.expandListView);
        adapter = new FoodMenuAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new SchoolFoodGroupClickBlocker(this));
        // The first load sends an empty id with flag 1.
        loadFoodMenu("", defaultType);
    }

    public void initViews() {
        //空
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        messageView = (TextView) findViewById(R.id.textViewMessage);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        //图片
        photoImage = (ImageView) findViewById(R.id.mImageUrl);
        photoImage.setVisibility(View.GONE);
        // Clicks on the picture, both arrows and the period title all go to onClick.
        photoImage.setOnClickListener(this);
        //时间区间 
        beforeButton = (ImageView) findViewById(R.id.time_before);
        beforeButton.setOnClickListener(this);
        afterButton = (ImageView) findViewById(R.id.time_after);
        afterButton.setOnClickListener(this);
        timeView = (LinearLayout) findViewById(R.id.time_view);
        timeView.setOnClickListener(this);
        timeTitleView = (TextView) findViewById(R.id.time_title);
        yearView = (TextView) findViewById(R.id.time_year);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.time_view:
                Intent intent = new Intent(context, SchoolDateListActivity.class);
                intent.putExtra("state", 0);
                intent.putExtra("type", 2);
                intent.putExtra("selectState", true);
                // state 0, type 2 and selectState true are passed to SchoolDateListActivity; its
                // answer returns under request code 1.
                startActivityForResult(intent, 1);
                break;
            case R.id.time_before:
                // Flag 0 for the earlier button and 2 for the later one, both relative to the menu
                // shown now.
                loadFoodMenu(foodMenuId, 0);
                break;
            case R.id.time_after:
                loadFoodMenu(foodMenuId, 2);
                break;
            case R.id.mImageUrl:
                if (!TextUtils.isEmpty(imageUrl)) {
                    CommonData.openImageShow(context, imageUrl);
                }
                break;
            default:
                break;
        }
    }

    private void loadFoodMenu(String id, int type) {
        showLoading();
        new FlowerHelper.RequestBuilder(context).setUrl(UrlConstants.changeFoodMenu).addParam("id", id).addParam("importFlag", type).setCallback(new SchoolFoodLoadCallback(this)).execute();
    }

    public void onFoodMenuLoaded(ApiResponse2 apiResponse2) {
        emptyView.setVisibility(View.GONE);
        Map extras = apiResponse2.getExtras();
        // An answer without type in its extras changes nothing except hiding the empty view.
        if (extras != null && extras.containsKey("type")) {
            timeTitleView.setText((String) extras.get("timeTitle"));
            yearView.setText((String) extras.get("year") + "年");
            foodMenuId = (String) extras.get("id");
            // type decides the layout: 1 shows the list and any other value shows the picture.
            int type = CommonData.parseIntOrZero((String) extras.get("type"));
            int currentFlag = CommonData.parseIntOrZero((String) extras.get("currentFlag"));
            AppUtils.log("currentFlag==" + currentFlag);
            // currentFlag 1 shows the meal hint dialog under the key foodTime.
            if (currentFlag == 1) {
                GardenModel.showDialog(this, "foodTime", R.drawable.school_hint_meal);
            }
            if (type == 1) {
                // Cleared so that a tap on the hidden picture cannot open an old link.
                imageUrl = "";
                photoImage.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                items = apiResponse2.getRecords();
                if (items != null && items.size() > 0) {
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    //设定初始化展开ExpandableListView
                    for (int j = 0; j < adapter.getGroupCount(); j++) {
                        listView.expandGroup(j);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    showEmptyView();
                }
            } else {
                photoImage.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                // The raw value is kept for the full-screen view, while the display uses
                // toBigOrSmallUrl with true.
                String list = (String) extras.get("list");
                if (!TextUtils.isEmpty(list)) {
                    imageUrl = list;
                    loadImage(CommonData.toBigOrSmallUrl(true, list));
                }
            }
        }
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        messageView.setText("幼儿园未录入任何信息");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only a confirmed pick from the period list triggers a reload.
                case 1:
                    onSelectResult(data);
                    break;
            }
        }
    }

    public void onSelectResult(Intent data) {
        if (data != null) {
            String id = data.getStringExtra("id");
            loadFoodMenu(id, defaultType);
        }
    }

    public void loadImage(String tempUrl) {
        // Clears the old picture first so it is not shown while the new one loads.
        photoImage.setImageDrawable(null);
        AppUtils.log("request_image path==" + tempUrl);
        ImageLoader.getInstance().displayImage(tempUrl, photoImage, new SchoolFoodImageListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
        // items may be the records vector from the last answer; it is emptied here.
        if (items != null) {
            items.clear();
        }

    }
}
