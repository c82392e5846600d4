/*
 * Lists a business's recent activities ten at a time with cursor-based paging, and opens a tapped
 * activity in a web view. initViews takes the business id from the "id" extra, hides the plain
 * ListView in favour of a LoadListView, and issues the first OrderApi.getBusinessActivities
 * request with cursor "0" and flag "0". BusinessActivityCallback either replaces activityList for
 * a first page or appends to it on load-more, keeping the adapter on the same list that
 * openActivityDetail and onLoadMore read by position. The blank-page helper's retry and refresh
 * buttons repeat the flag-"0" request.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.callback.ListApiCallback;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.model.UserInfo;
import com.zalnovo.Kindergarten.view.BlankView;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 商家活动列表
 */
public class BusinessActivityListActivity extends BaseActivity implements LoadListView.LoadListener {

    private static final String TAG = "BusinessActivityListActivity";
    //标题栏
    private String title = "";
    /**
     * Paging cursor: "0" before any load, then the createTime of the last loaded row once
     * onLoadMore has run.
     */
    String lastCreateTime = "0";
    protected BaseListAdapter<HashMap<String, Object>> activityAdapter;
    private Vector<HashMap<String, Object>> activityList;
    private LoadListView loadListView; // 商家活动列表
    private ListView listView;
    /**
     * 商家id
     */
    String businessId;

    Context context;

    private String extraText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_listview);
        super.onCreate(savedInstanceState);
        initViews();
    }
    private void initViews() {
        context = this;
        title = "近期活动";
        setTitleText(title);
        businessId = getIntent().getStringExtra("id");
        listView = (ListView) findViewById(R.id.mListView);
        // Both list views come from common_listview; only the LoadListView is shown and used.
        listView.setVisibility(View.GONE);
        loadListView = (LoadListView) findViewById(R.id.mLoadListView);
        // Color.alpha(0) is 0, so the selector is a fully transparent ColorDrawable and rows show
        // no press highlight.
        loadListView.setSelector(new ColorDrawable(Color.alpha(0)));
        loadListView.setVisibility(View.VISIBLE);
        // Registers this activity as the LoadListener, which is how the list reaches onLoadMore.
        loadListView.setInterface(this);
        loadListView.setOnItemClickListener(this);
        
        initLoadView();
        activityList = new Vector<HashMap<String, Object>>();
        initAdapter();
        loadListView.setAdapter(activityAdapter);
        // First page: cursor "0", flag "0", page size 10.
        OrderApi.getInstance().getBusinessActivities(context, businessId,
        		lastCreateTime, "0", 10, new BusinessActivityCallback());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        openActivityDetail(position);
    }
    
    /**
     * 打开活动详情
     */
    public void openActivityDetail(int position) {
    	// position indexes activityList directly, which is the list the adapter currently shows;
    	// the row must carry "activityId".
    	String activityId = (String) activityList.get(position).
                get("activityId");
        // UrlConstants.activityInfo is followed directly by the user's token, then "&activityId="
        // and the id, so activityInfo has to end where the token value begins.
        String url = UrlConstants.activityInfo + UserInfo.getInstance().getUserToken() +
                "&activityId=" + activityId;
       
        Intent intent = new Intent(context,
                WebViewInterceptActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
	}

	@Override
    public void onLoadMore() {
        // The next page starts after the last row: its createTime becomes the cursor and flag "1"
        // asks for an append. On an empty list get(-1) throws ArrayIndexOutOfBoundsException.
        lastCreateTime = (String) activityList.get(activityList.size() - 1).get("createTime");
        OrderApi.getInstance().getBusinessActivities(context, businessId,
        		lastCreateTime, "1", 10, new BusinessActivityCallback());
    }

    /**
     * A new instance is created for every request; onStart shows the inline loading state, and the
     * other callbacks hand control to the adapter, the LoadListView or the blank page.
     */
    class BusinessActivityCallback extends ListApiCallback {
        @Override
        public void onStart() {
            super.onStart();
            onShowLoading();
        }

        @Override
        public void onListSuccess(Object moreList) {
            super.onListSuccess(moreList);
            if (activityList == null) {
            	activityList = new Vector<HashMap<String, Object>>();
            } else {
                activityList.clear();
            }
            // activityList becomes the returned vector itself, so later appends and position
            // lookups work on that object.
            activityList = (Vector<HashMap<String, Object>>) moreList;
            activityAdapter.setData(activityList);
            activityAdapter.notifyDataSetChanged();
        }

        @Override
        public void onMoreSuccess(Object moreList) {
            super.onMoreSuccess(moreList);
            Vector<HashMap<String, Object>> mList;
            mList = (Vector<HashMap<String, Object>>) moreList;
            // Appended rows extend the shared list, so row positions and the next onLoadMore
            // cursor include them; loadComplete then tells the LoadListView the load has ended.
            activityList.addAll(mList);
            activityAdapter.setData(activityList);
            loadListView.loadComplete();
        }

        @Override
        public void onListNull() {
            super.onListNull();
            // An empty result shows the blank page with the text 暂无活动列表 ("no activity list yet").
            onShowEmpty("暂无活动列表", -1);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // loadComplete is called here as well as in onMoreSuccess, so this path also resets
            // the LoadListView's load state.
            loadListView.loadComplete();
        }

        @Override
        public void onError(int statusCode, String statusMsg) {
            super.onError(statusCode, statusMsg);
            onShowError(statusMsg, -1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 2008 writes the "coll" int back into that row's collectionStatus as
                // a String, e.g. coll 1 at position 3 sets row 3 to "1"; a position of -1 or one
                // at or past the list size is ignored.
                case 2008:
                    int position = data.getIntExtra("position", -1);
                    if (position != -1 && position < activityList.size()) {
                        activityList.get(position).put("collectionStatus",
                                "" + data.getIntExtra("coll", 0));                    }
                    break;
             }
        }
    }

// ----------------------------
    // -------------空白页--------------
    public void initLoadView() {
        emptyViewHelper = new EmptyViewHelper(this, loadListView);
        emptyViewHelper.setOnRetryListener(new BlankView.BlankViewListener() {
            @Override
            public void onClick() {
                // Retry and refresh reuse whatever lastCreateTime holds with flag "0", so after a
                // load-more they start from the last cursor rather than from "0".
                OrderApi.getInstance().getBusinessActivities(context, businessId,
                		lastCreateTime, "0", 10, new BusinessActivityCallback());
            }
        });
        emptyViewHelper.setOnRefreshListener(new BlankView.BlankViewListener() {
            @Override
            public void onClick() {
                OrderApi.getInstance().getBusinessActivities(context, businessId,
                		lastCreateTime, "0", 10, new BusinessActivityCallback());
            }
        });
    }

    // ----------------------------
    // ----------内容适配器----------
    public void initAdapter() {
        // The placeholder image is configured before the adapter exists; the null check keeps a
        // single adapter across calls.
        imageLoader = ImageLoaderHelper.getInstance(this).withPlaceholder(R.drawable.wonderful_default_icon);
        if (activityAdapter == null) {

            activityAdapter = new BaseListAdapter<HashMap<String, Object>>(context,
                    R.layout.utility_near_activity_list_item, activityList) {

                @Override
                public void convert(ViewHolder viewHolder, HashMap<String, Object> mData, boolean hasItem) {
                    TextView titleView = viewHolder.getView(R.id.tv_title);
                    TextView timeView = viewHolder.getView(R.id.tv_time);
                    TextView priceView = viewHolder.getView(R.id.tv_price);
                    RatingBar serverRatingBar = viewHolder.getView(R.id.ra_rating);
                    ImageView photoView = viewHolder.getView(R.id.iv_photo);
                    String title = (String)mData.get("title");
                    String createTime = (String)mData.get("createTime");
                    // Times lose their last three characters before display, e.g. a 19-character
                    // value shows 16; a null value throws NullPointerException and one shorter
                    // than three characters throws StringIndexOutOfBoundsException.
                    createTime=createTime.substring(0,createTime.length()-3);
                    String endTime = (String)mData.get("endTime");
                    String price = (String)mData.get("price");
                    String marketPrice = (String)mData.get("marketPrice");
                    String starNum = (String)mData.get("starNum");
                    String photo = (String)mData.get("imagePath");
                    // An empty or missing endTime shows as 长期 ("long-term") instead of being
                    // trimmed.
                    if(TextUtils.isEmpty(endTime)){
                        endTime = "长期";
                    }else{
                    	endTime=endTime.substring(0,endTime.length()-3);
                    }
                    titleView.setText(title);
                    priceView.setText("¥"+price);
                    timeView.setText(createTime+"——"+endTime);
                    imageLoader.showImage(photo, photoView);
                    // A missing or empty starNum shows five stars; any other value must parse as a
                    // float.
                    if(TextUtils.isEmpty(starNum)){
                        starNum = "5";
                    }
                    serverRatingBar.setRating(Float.parseFloat(starNum));
                    // Indicator mode makes the bar display-only, so users cannot change the shown
                    // rating.
                    serverRatingBar.setIsIndicator(true);

                }
            };
        }
    }
}
