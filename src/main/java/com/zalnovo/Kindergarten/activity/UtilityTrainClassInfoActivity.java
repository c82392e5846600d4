/*
 * Shows a course's web detail page in a WebView placed as the header of a comment list, with
 * buttons to write a comment and to book the course. The CourseModel from the intent supplies id,
 * price, comment count, title, cover and goods status, and the status decides whether the booking
 * button responds. The page URL carries validateParam and token from preferences plus cid.
 * loadComments and showComments fetch and merge comment pages. A comment returned from the writing
 * screen is put on top of a list capped at three and raises commentNum, which is sent back as the
 * "commentNum" result when the screen is left through the back key or the top-bar left button.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.model.CourseModel;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class UtilityTrainClassInfoActivity extends BaseActivity {
    Context context;
    private WebView webView;
    private Button writeCommentButton, nowButton;
    ProgressBar progressBar;
    String cid;
    private String reservationPrice, reservationNum, title, coverFile,
            validateParam, token, commentCount;
    LinearLayout footLayout, llList;
    private View headerView;
    ListView listView;
    private LoadListView loadListView;
    String endTime = "0";
    protected BaseListAdapter2<HashMap<String, Object>> adapter;
    private Vector<HashMap<String, Object>> comments;
    private CourseModel courseModel;
    private String goodsStatus;
    /**
     * Parsed from the model's count string; it stays 0 when that string is empty or not a number.
     */
    int commentNum;
    /**
     * Set once a comment comes back from the writing screen; only then is a result returned on
     * leaving.
     */
    private boolean commented = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.utility_train_class_info);
        super.onCreate(savedInstanceState);
        this.context = this;
        this.setTitle("课程详情");
        this.initView();
    }

    public void initWebView() {
        WebSettings settings = webView.getSettings();
        // LOAD_NO_CACHE makes every load of the page go to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        // For example, validateParam V, token T and cid 42 give getCourseInfo +
        // "?validateParam=V&token=T&cid=42".
        String trainUrl = UrlConstants.getCourseInfo
                + "?validateParam=" + validateParam + "&token=" + token
                + "&cid=" + cid;
        webView.loadUrl(trainUrl);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new TrainClassInfoChromeClient(this));
        webView.setWebViewClient(new TrainClassInfoWebClient(this));
    }

    private void initView() {
        this.context = this;
        Bundle bundle = this.getIntent().getExtras();
        // Every field used by initWebView and the buttons comes from this model.
        if (bundle != null) {
            this.courseModel = (CourseModel) bundle
                    .getSerializable(CommonData.mapsKey);
            this.cid = courseModel.getCid();
            this.commentCount = courseModel.getCount();
            this.title = courseModel.getTitle();
            this.reservationNum = courseModel.getReservationNum();
            this.reservationPrice = courseModel.getReservationPrice();
            this.coverFile = courseModel.getCoverFile();
            this.goodsStatus = courseModel.getGoodsStatus();
        }
        headerView = LayoutInflater.from(this).inflate(
                R.layout.webview_header, null);
        // The WebView lives in the inflated header view, while the progress bar comes from the
        // activity layout.
        this.webView = (WebView) headerView.findViewById(R.id.webview);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Both values must be read before initWebView, which builds the page URL from them.
        this.validateParam = preferences.getValidateParam();
        this.token = preferences.getString("token");
        if (!TextUtils.isEmpty(this.commentCount)) {
            // A non-numeric count is caught and printed, leaving commentNum at 0.
            try {
                this.commentNum = Integer.valueOf(this.commentCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        this.initWebView();
        this.llList = (LinearLayout) this.findViewById(R.id.ll_list);
        this.listView = (ListView) this.findViewById(R.id.mListView);
        this.listView.setVisibility(View.GONE);
        this.loadListView = (LoadListView) this
                .findViewById(R.id.mLoadListView);
        this.loadListView.setVisibility(View.GONE);
        this.loadListView.setOnItemClickListener(this);
        this.loadListView.setOnItemLongClickListener(this);
        writeCommentButton = (Button) this
                .findViewById(R.id.bt_write_comment);
        footLayout = (LinearLayout) this.findViewById(R.id.ll_foot);
        nowButton = (Button) this.findViewById(R.id.bt_now);
        writeCommentButton.setOnClickListener(this);
        // Status "1" attaches the booking listener. "0" and "2" grey the button and change its
        // label without a listener, so taps do nothing. Any other value leaves the button as laid
        // out, also without a listener.
        if (goodsStatus.equals("1")) {
            nowButton.setOnClickListener(this);
        } else if (goodsStatus.equals("0")) {
            nowButton.setText("商品已下架");
            nowButton.setBackgroundColor(getResources().getColor(
                    R.color.grey_text));
        } else if (goodsStatus.equals("2")) {
            nowButton.setText("即将开始");
            nowButton.setBackgroundColor(getResources().getColor(
                    R.color.grey_text));
        }
        // Created before initAdapter so the adapter wraps this same vector, which onActivityResult
        // and showComments then change.
        this.comments = new Vector<HashMap<String, Object>>();
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        this.initAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Puts a state view over listView: an error tap goes to TrainClassInfoRefreshListener and an
     * empty tap to TrainClassInfoReloadListener.
     */
    public void initEmptyLayout() {
        mEmptyLayout = new StateViewManager(this, listView);
        mEmptyLayout
                .setErrorClickListener(new TrainClassInfoRefreshListener(this));
        mEmptyLayout
                .setEmptyClickListener(new TrainClassInfoReloadListener(this));
    }

    /**
     * Asks for at most three comments; the callback gets the same endTime so showComments can tell
     * the first page from later ones.
     */
    void loadComments(String type, String endTime) {
        RequestParams params = new RequestParams();
        params.put("limit", "3");
        params.put("cid", this.cid);
        params.put("endTime", endTime);
        params.put("type", type);
        RequestHelper.requestPost(context, params,
                UrlConstants.getCommentList,
                new TrainClassInfoCommentCallback(this, endTime));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A fresh model without count or goods status is passed to both the comment and booking
        // screens.
        CourseModel courseModel = new CourseModel();
        courseModel.setCid(cid);
        courseModel.setReservationNum(reservationNum);
        courseModel.setReservationPrice(reservationPrice);
        courseModel.setCoverFile(coverFile);
        courseModel.setTitle(title);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.topBar_left_layout:
                // A result is set only after a comment was added, so the list screen receives the
                // new count just then.
                if (commented) {
                    intent.putExtra("commentNum", String.valueOf(commentNum));
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.bt_write_comment:
                intent.putExtra(CommonData.mapsKey, courseModel);
                intent.setClass(context, UtilityWrithCommentActivity.class);
                // Request code 2016 is the one onActivityResult handles.
                startActivityForResult(intent, 2016);
                break;
            case R.id.bt_now:
                intent.putExtra(CommonData.mapsKey, courseModel);
                intent.setClass(context, UtilityTrainAppointmentActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    // The new comment goes in at index 0 and the oldest is dropped past three. For
                    // example, three shown comments plus one new give four, the last is removed,
                    // and three remain with the newest first.
                    case 2016:
                        commented = true;
                        commentNum++;
                        HashMap<String, Object> model = new HashMap<String, Object>();
                        model.put("userName", data.getStringExtra("userName"));
                        model.put("createTime",
                                data.getStringExtra("createTime"));
                        model.put("content", data.getStringExtra("content"));
                        model.put("score", data.getStringExtra("score"));
                        comments.add(0, model);
                        if (comments.size() > 3) {
                            comments.remove(comments.size() - 1);
                        }
                        adapter.setItems(comments);
                        break;
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking repeat count 0 sets the result once per press; super still handles the key, so
        // back navigation goes ahead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (commented) {
                Intent intent = new Intent();
                intent.putExtra("commentNum", String.valueOf(commentNum));
                setResult(RESULT_OK, intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showComments(ApiResponse2 apiResponse2, String endTime) {
        Vector<HashMap<String, Object>> mLists = apiResponse2.getRecords();
        if (mLists != null && mLists.size() > 0) {
            // The first page replaces the list; later pages append to it.
            if (endTime.equals("0")) {
                comments.clear();
            }
            comments.addAll(mLists);
            adapter.setItems(comments);
        } else {
            // An empty later page keeps the current comments.
            if (endTime.equals("0")) {
                onShowEmpty();
            }
        }
    }

    public void initAdapter() {
        if (adapter == null) {
            adapter = new TrainCommentAdapter(this, context,
                    R.layout.utility_train_comment, comments);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
