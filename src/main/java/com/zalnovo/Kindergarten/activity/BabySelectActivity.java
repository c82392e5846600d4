/*
 * Shows the user's babies as a list fetched once through ApiClient.getBabyList with the "other"
 * extra, and hands the chosen baby's id back to the caller. onCreate sets the layout and reads the
 * extras (id, other, type, state), then builds the list, adapter and blank-page helper before
 * starting the request. BabySelectCallback writes each loaded result into babyList and the
 * adapter, and the blank page's refresh button repeats the same request. A row tap in select mode,
 * a message result from the server, or an OK result from a child screen with request code 0 ends
 * the activity with RESULT_OK, passing an intent that carries the id where one exists.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.api.ApiClient;
import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.BlankView;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;

import java.util.HashMap;
import java.util.Vector;

/**
 * 选择宝贝
 */
public class BabySelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    //标题栏
    private String roleTitle = "";
    //提示栏
    private TextView hintView;
    private String babyId ;
    /**
     * selectType decides what a row tap does: only TYPE_SELECT returns the id, while TYPE_VIEW
     * leaves the tap to the base class.
     */
    public static final int TYPE_SELECT = 0 ;// 选择类型
    public static final int TYPE_VIEW = 1 ;// 查看类型
    protected BaseListAdapter<HashMap<String, Object>> babyAdapter;
    /**
     * Replaced by whatever list the callback delivers; the adapter receives the same reference
     * through setData.
     */
    private Vector<HashMap<String, Object>> babyList;
    private Context context;
    private String otherParam;
    private int selectType = TYPE_SELECT ;
    private ListView listView;
    /**
     * Stays 0 when the activity starts with no extras at all; becomes -1 when extras exist but
     * hold no "state" key, or carry -1 explicitly.
     */
    int state;
    /**
     * Holds the count reported by onPageLoaded, not an incremented page index.
     */
    int pageNo = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initArguments runs before initViews because
        // the first request in initViews needs otherParam.
        setContentView(R.layout.baby_select_view);
        super.onCreate(savedInstanceState);
        initArguments();
        initViews();
    }

    private void initArguments() {
        context = this;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            babyId = bundle.getString("id");
            otherParam = bundle.getString("other");
            // A missing "type" falls back to TYPE_SELECT, so a caller that passes nothing gets
            // pick-and-return behavior.
            selectType = bundle.getInt("type", TYPE_SELECT);
            state = bundle.getInt("state", -1);
        }
        // The hint bar appears only for state -1: extras such as {type: 0} with no "state" give -1
        // and show it, while no extras at all keep state at 0 and leave it hidden.
        if (state == -1) {
            hintView = (TextView) findViewById(R.id.tv_hint);
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(getString(R.string.user_baby_hint));
        }
        roleTitle = getString(R.string.user_baby_role_title);
        setTitleText(roleTitle);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.mListView);
        initLoadView();
        // babyList must exist before initAdapter, because the adapter is constructed with it as
        // its initial data.
        babyList = new Vector<HashMap<String, Object>>();
        initAdapter();
        listView.setAdapter(babyAdapter);
        listView.setOnItemClickListener(this);

        // The first load uses the no-arg callback, so progress shows through onShowLoading rather
        // than the showLoading dialog.
        ApiClient.getInstance().getBabyList(context, otherParam, new BabySelectCallback());

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The row map must hold "bbsstudentId" as a String; any other type makes this cast throw
        // ClassCastException.
        String selectedId = (String) babyAdapter.getItem(position).get("bbsstudentId");
        if (selectType == TYPE_SELECT) {
            Intent data = new Intent();
            data.putExtra("id", selectedId);
            setResult(RESULT_OK, data);
            finish();
        } 
    }

/**
 * Routes the API lifecycle into this activity: showProgress chooses between the
 * showLoading/dissLoading pair and the inline onShowLoading, and each data callback replaces
 * babyList and the adapter's data.
 */
public class BabySelectCallback extends ApiCallback {
        private boolean showProgress = false;

        public BabySelectCallback() {

        }

        public BabySelectCallback(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (showProgress) {
                showLoading();
            } else {
                onShowLoading();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // dissLoading runs only when onStart used showLoading, keeping that pair balanced.
            if (showProgress) {
                dissLoading();
            }
        }

        @Override
        public void onListLoaded(Vector<HashMap<String, Object>> data) {
            super.onListLoaded(data);
            babyList = data;
            babyAdapter.setData(data);
        }
        
        @Override
        public void onPageLoaded(Vector<HashMap<String, Object>> data, int count) {
            super.onPageLoaded(data, count);
            pageNo = count;
            babyList = data;
            babyAdapter.setData(data);
        }

        /**
         * A message result ends the screen just like a row tap: msg is shown as a toast and the id
         * from the server goes back to the caller under "id".
         */
        @Override
        public void onMessageResult(String id, String msg) {
            super.onMessageResult(id, msg);
            CommonUtils.showToast(context, msg);
            Intent data = new Intent();
            data.putExtra("id", id);
            setResult(RESULT_OK, data);
            finish();
        }
    }


// ----------------------------
    // -------------空白页--------------
    public void initLoadView() {
        // The helper wraps listView; its refresh button issues a fresh getBabyList request with a
        // new default callback.
        emptyViewHelper = new EmptyViewHelper(this, listView);

          emptyViewHelper.setOnRefreshListener(new BlankView.BlankViewListener() {

            @Override
            public void onClick() {
                ApiClient.getInstance().getBabyList(context, otherParam, new BabySelectCallback());
            }
        });
    }

    // ----------------------------
    // ----------内容适配器----------
    public void initAdapter() {
        // imageLoader is reassigned on every call, but the null check means the adapter is built
        // only once.
        imageLoader = ImageLoaderHelper.getInstance(context).withDefaultImage(R.drawable.common_portrait_default);
        if (babyAdapter == null) {
            babyAdapter = new BaseListAdapter<HashMap<String, Object>>(context, R.layout.baby_select_item, babyList) {

                @Override
                public void convert(ViewHolder viewHolder, HashMap<String, Object> mData, boolean hasItem) {
                    TextView kindergartenNameView = viewHolder.getView(R.id.tv_kindergarten_name);
                    TextView babyNameView = viewHolder.getView(R.id.tv_baby_name);
                    TextView relationNameView = viewHolder.getView(R.id.tv_relation_name);
                    final ImageView babyIconView = viewHolder.getView(R.id.imageview_preference);

                    String kindergartenName = (String) mData.get("kindergartenName");
                    String babyName = (String) mData.get("babyName");
                    String relationName = (String) mData.get("relationName");
                    String kindergartenIcon = (String) mData.get("imgPath");
                    kindergartenNameView.setText(kindergartenName);
                    babyNameView.setText(babyName);
                    relationNameView.setText(relationName);
                    imageLoader.loadImage(kindergartenIcon, babyIconView);
                }

            };
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 forwards a child screen's OK result: its intent is passed on unchanged,
        // and the activity finishes even when that intent is null, in which case setResult is not
        // called here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        setResult(RESULT_OK, data);
                    }
                    finish();
                    break;
            }
        }
    }

}
