/*
 * Shows a school's honor or environment photos as a list, chosen by whether the url extra equals
 * UrlConstants.getHonor (type 0) or not (type 1). initView sets up the adapter and the empty
 * state, then loadData posts to that url with SchoolEnvironmentLoadCallback handling the reply.
 * onDataLoaded keeps the raw records in items and the share link in shareUrl, and hands the
 * records to refreshList. refreshList turns each record into a url/content row in photoItems and
 * gathers the non-empty image links in imageUrls, which an item click opens as a pager. The top
 * bar shares the page or opens an add or edit menu, and a list returned by
 * SchoolUpdatePhotoActivity replaces the shown rows.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.SchoolEnvironmentAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ShareHelper;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 园所环境 园所荣誉
 */
public class SchoolEnvironmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private SchoolEnvironmentAdapter adapter;
    Context context;

    /**
     * Rows handed to the adapter, each a map holding only the keys url and content, built by
     * refreshList from the raw records.
     */
    private Vector<HashMap<String, Object>> photoItems;
    /**
     * Non-empty image links in list order, rebuilt by refreshList and passed to the image pager on
     * item click.
     */
    private ArrayList imageUrls = new ArrayList();
    private String url;
    private String shareUrl;
    private String title = "";
    private String categoryName = "";
    /**
     * Raw records from the server or from SchoolUpdatePhotoActivity; when null or empty the edit
     * button opens the add menu, and its size limits how many more photos may be picked.
     */
    List<HashMap<String, Object>> items;
    String schoolName = "";
    String schoolContent = "";//简介
    /**
     * 0 for honors, 1 for environment; decides which image key buildImageList writes.
     */
    int type = 0;
    /**
     * How many photos the next pick may add; showPhotoSelectPopup sets it and onActivityResult
     * forwards it to SchoolUpdatePhotoActivity.
     */
    int maxSelectPhoto = 20;
    private final int selectRequestCode = 3;
    /**
     * Bundle key under which shareUrl is kept across recreation.
     */
    private String shareUrlKey = "tempShareUrl";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_listview);
        super.onCreate(savedInstanceState);
        // Restores the share link saved in onSaveInstanceState, so the share button has a link
        // until loadData's answer replaces it.
        if (savedInstanceState != null) {
            shareUrl = savedInstanceState.getString(shareUrlKey);
        }
        initView();
    }

    private void initView() {
        context = this;
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // The url extra must be present, since equals is called on it; honors get type 0 and every
        // other url gets type 1.
        if (url.equals(UrlConstants.getHonor)) {
            categoryName = "园所荣誉";
            type = 0;
        } else {
            categoryName = "园所环境";
            type = 1;
        }
        setTitle(title);
        // Only users with the yuansuo permission get the second (write) icon; everyone else gets
        // -1 in its place.
        if (preferences.hasPermission("yuansuo")) {
            setRightImage(R.drawable.school_share, R.drawable.school_write);
        } else {
            setRightImage(R.drawable.school_share, -1);
        }
        schoolName = getIntent().getStringExtra("school_name");
        schoolContent = getIntent().getStringExtra("school_content");
        listView = (ListView) findViewById(R.id.mListView);
        photoItems = CommonData.buildMockPhotoItems(6);
        photoItems = new Vector<HashMap<String, Object>>();
        adapter = new SchoolEnvironmentAdapter(context, photoItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setSelector(new ColorDrawable(Color.alpha(0)));
        int paddingR = (int) (getResources().getDimension(R.dimen.common_padding_middle));
        // Created before the empty message below is shown and before loadData starts loading.
        mEmptyLayout = new StateViewManager(this, listView);

        if (type == 0) {
            onShowEmpty("您没有荣誉哦", -1);
        } else {
            onShowEmpty("暂无园所环境", -1);
        }
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the pager over imageUrls, starting at the clicked row's position.
        CommonData.openImagePager(context, imageUrls, position);
    }

    /**
     * 按钮点击事件对应的监听回调
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Shares the school name, the category label, the intro text and the link from the
            // last load or from restored state.
            case R.id.topBar_right_layout:
                Bundle bundle = new Bundle();
                bundle.putString("share_title", schoolName);
                bundle.putString("share_pic", categoryName);
                bundle.putString("share_content", schoolContent);
                bundle.putString("share_url", shareUrl);
                new ShareHelper(this).setShareData(bundle);
                break;
            case R.id.topBar_right_view:
                // With no records the add menu is offered; otherwise the edit menu is offered,
                // which first works out how many photos may still be added.
                if (items == null || items.size() <= 0) {
                    showEditPopup();
                } else {
                    showPhotoSelectPopup();
                }
                break;
            default:
                break;
        }

    }

    //弹出
    public void showPhotoSelectPopup() {
        CommonPopupWindow menuWindow = new CommonPopupWindow(context, null);
        String title = getString(R.string.camera_title);
        int maxPhoto = 9;
        // Remaining room under a 20-photo total, capped at 9 per pick: 15 existing photos give
        // 20-15=5, while 4 existing give 16, so 9 is used.
        maxSelectPhoto = 20 - items.size() < maxPhoto ? 20 - items.size() : maxPhoto;
        menuWindow.hideTitle();
        menuWindow.showSelectableItems(CommonData.buildEditItems(), new SchoolEnvironmentMenuListener(this));
        menuWindow.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
    }

    //弹出
    public void showEditPopup() {
        CommonPopupWindow menuWindow = new CommonPopupWindow(context, null);
        String title = getString(R.string.camera_title);
        menuWindow.hideTitle();
        menuWindow.showSelectableItems(CommonData.buildAddItems(), new SchoolEnvironmentPhotoMenuListener(this));
        menuWindow.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Paths from the picker are wrapped per type and sent with the cap to
                // SchoolUpdatePhotoActivity, whose answer comes back under request 2018.
                case selectRequestCode://选择
                    onShowLoading();
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    Intent editIntent = new Intent();
                    editIntent.putExtra("type", type);
                    editIntent.putExtra("isLocal", true);
                    editIntent.putExtra("maxSelectPhoto", maxSelectPhoto);
                    List imageList = buildImageList(type, list);
                    editIntent.putExtra("list", (Serializable) imageList);
                    editIntent.setClass(getApplicationContext(), SchoolUpdatePhotoActivity.class);
                    startActivityForResult(editIntent, 2018);
                    break;
                // The edited list replaces the shown rows: refreshList gets first true, so
                // photoItems is cleared before it is rebuilt. An empty returned list leaves
                // everything as it was.
                case 2018://编辑照片
                    List items = (List) data.getSerializableExtra("list");
                    if (items.size() > 0) {
                        Vector<HashMap<String, Object>> tempItems = new Vector<HashMap<String, Object>>();
                        for (int i = 0; i < items.size(); i++) {
                            tempItems.add((HashMap<String, Object>) items.get(i));
                        }
                        refreshList(tempItems, true);
                        this.items = tempItems;
                        this.photoItems = tempItems;
                    }
                    break;
            }
        }
    }

    /**
     * Wraps each local path in a one-key map, using honorImageUrl for type 0 and enviroImageUrl
     * otherwise, which are the same keys refreshList reads. Example: type 1 with paths a and b
     * gives [{enviroImageUrl=a}, {enviroImageUrl=b}].
     */
    private List buildImageList(int type, ArrayList<String> paths) {
        List result = new ArrayList();
        if (type == 0) {//园所荣誉，用到的image属性不同
            for (int i = 0; i < paths.size(); i++) {
                Map map = new HashMap();
                map.put("honorImageUrl", paths.get(i));
                result.add(map);
            }
        } else {
            for (int i = 0; i < paths.size(); i++) {
                Map map = new HashMap();
                map.put("enviroImageUrl", paths.get(i));
                result.add(map);
            }
        }
        return result;
    }

    /**
     * 加载列表数据
     */
    private void loadData() {
        onShowLoading();
        RequestParams params = new RequestParams();
        // SchoolOtherActivity passes the school it shows; without it the server answers for the user's own.
        params.put("kindergartenId", getIntent().getStringExtra("schoolId"));
        // The reply is handled by SchoolEnvironmentLoadCallback, which holds this activity.
        RequestHelper.requestPost(context, params, url, new SchoolEnvironmentLoadCallback(this));
    }

    /**
     * Stores the records for the edit button and the photo cap, and takes the share link from the
     * extras map. It then appends the records without clearing the rows already shown.
     */
    public void onDataLoaded(ApiResponse2 apiResponse) {
        Vector<HashMap<String, Object>> items = apiResponse.getRecords();
        this.items = apiResponse.getRecords();
        Map<String,Object> hashMap = apiResponse.getExtras();
        shareUrl = (String) hashMap.get("shareUrl");
        refreshList(items, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the share link after recreation.
        outState.putString(shareUrlKey, shareUrl);
    }

    /**
     * 刷新列表
     *
     * @param items 刷新数据
     * @param first 是否清空原有数据
     */
    private void refreshList(Vector<HashMap<String, Object>> items, boolean first) {
        // categoryName is recomputed from url on every refresh, the same way initView sets it.
        if (url.equals(UrlConstants.getHonor)) {
            categoryName = "园所荣誉";
        } else {
            categoryName = "园所环境";
        }
        // Only the replace path clears the rows; the load path appends to what is already there.
        if (first) photoItems.clear();
        if (items != null && items.size() > 0) {
            // A fresh list, so links from earlier refreshes are dropped; it is left untouched when
            // items is null or empty.
            imageUrls = new ArrayList();
            for (int index = 0; index < items.size(); index++) {
                String imageUrl = "";
                String content = "";
                if (url.equals(UrlConstants.getHonor)) {
                    imageUrl = (String) items.get(index).get("honorImageUrl");
                    content = (String) items.get(index).get("honorName");
                } else {
                    imageUrl = (String) items.get(index).get("enviroImageUrl");
                    content = (String) items.get(index).get("enviroName");
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("url", imageUrl);
                map.put("content", content);
                // Rows without an image link still get a list row, but no pager entry.
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageUrls.add(imageUrl);
                }
                photoItems.add(map);
            }
            adapter.setItems(photoItems);
        } else {
            adapter.setItems(photoItems);
            onShowEmpty();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
        // Drops the rows and the image loader's memory cache when the screen is destroyed.
        if (photoItems != null) {
            photoItems.clear();
        }
        ImageLoader.getInstance().clearMemoryCache();
    }


}
