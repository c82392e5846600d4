/*
 * Shows a paged list of teacher info entries. onCreateView inflates the list, builds the adapter
 * over the shared items vector and, for select 0 or 1, requests the first page with type "0" and
 * endTime "0". TeacherInfoCallback passes each reply back to onDataLoaded with that request's type
 * and endTime, which decide whether rows are cleared, prepended or appended. onLoadMore uses the
 * last row's createTime as the cursor for the next page. setViewState switches between the
 * loading, empty, error and content views.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.CircleListAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class TeacherInfoFragment extends ConfirmDialogFragment implements
        LoadListView.OnLoadListener {
    public static final String TAG = "IndexFragment";
    public static final String SELECT_KEY = "Select";

    public View rootView;
    /**
     * Shared with TeacherInfoCallback, which reads it; the adapter is built over this same vector.
     */
    Vector<HashMap<String, Object>> items;
    private LoadListView listView;
    private CircleListAdapter adapter;
    private LinearLayout emptyView;
    private LinearLayout errorView;
    private LinearLayout loadingView;
    private LinearLayout footerView;
    /**
     * Stays 0 during the first load; onLoadMore sets it to 2, and TeacherInfoCallback shows the
     * error view only while it is 0.
     */
    int loadState = 0;

    /**
     * Paging cursor; "0" means no cursor and marks a request as a first-page request.
     */
    private String lastCreateTime = "0";

    private Context context;

    /**
     * Stores the select value in the arguments, where onCreateView reads it back under SELECT_KEY;
     * the fragment therefore needs this bundle before its view is created.
     */
    public static TeacherInfoFragment newInstance(int select) {
        TeacherInfoFragment instance = new TeacherInfoFragment();
        Bundle args = new Bundle();
        args.putInt(SELECT_KEY, select);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.circle_my_note_list, container,
                false);
        View v = rootView;
        int key = getArguments().getInt(SELECT_KEY);
        listView = (LoadListView) v.findViewById(R.id.mLoadListView);
        listView.setDivider(null);
        listView.setVisibility(View.VISIBLE);
        // Registers this fragment as the list's load listener so the list can call onLoadMore.
        listView.setInterface(this);
        int divideHeight = (int) getResources().getDimension(
                R.dimen.common_margin);
        listView.setDividerHeight(divideHeight);
        // initList must run before the request below, because the reply writes into the items and
        // adapter created there, and it also finds the state views that setViewState uses.
        initList();
        Bundle bd = getArguments();
        selectType = bd != null ? bd.getInt(SELECT_KEY) : -1;
        // Select 0 and 1 both ask for the same first page; any other value sends no request, so
        // the loading view stays up.
        switch (key) {
            case 0:
                requestList("0", lastCreateTime);
                break;
            case 1:
                requestList("0", lastCreateTime);
                break;
            default:
                break;
        }
        return rootView;
    }

    private void initList() {
        items = new Vector<HashMap<String, Object>>();
        adapter = new CircleListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        initViews();
    }

    public void initViews() {
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        errorView = (LinearLayout) rootView.findViewById(R.id.error_view);
        loadingView = (LinearLayout) rootView.findViewById(R.id.loading_view);
        // Starts in LOADING, so the loading view shows until a reply switches the state.
        setViewState(LOADING);
    }

    /**
     * View-state codes for setViewState; TeacherInfoCallback uses the literals 2 and 3 for ERROR
     * and SUCCESS.
     */
    private final static int ERROR = 2;
    private final static int LOADING = 0;
    private final static int EMPTY = 1;
    private int selectType = -1;
    private final static int SUCCESS = 3;

    /**
     * Posts one page request for up to 10 entries, and the callback keeps type and endTime so the
     * reply can be matched to it. For example, onLoadMore sends type "1" with the last row's
     * createTime.
     */
    private void requestList(final String type, final String endTime) {
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        params.put("endTime", endTime);
        params.put("type", type);
        RequestHelper.requestPost(context, params,
                UrlConstants.getTeacherInforList,
                new TeacherInfoCallback(this, type, endTime));
    }

    /**
     * 数据加载完成处理
     */
    public void onDataLoaded(String type, ApiResponse2 response, String endTime) {
        setViewState(SUCCESS);
        Vector<HashMap<String, Object>> result = response.getRecords();
        // A null or empty page changes no rows; only an empty first page (endTime "0") shows the
        // empty view, so an empty load-more keeps the list.
        if (result != null && result.size() > 0) {
            // A first-page reply replaces the list instead of adding to it.
            if (endTime.equals("0"))
                items.clear();
            // Type "0" inserts the new rows at the top and other types append them; for example, a
            // load-more page of 10 rows goes after the existing ones.
            if (type == "0")
                items.addAll(0, result);
            else
                items.addAll(result);
            adapter.setItems(items);
        } else {
            // 本次数据为空时
            if (endTime.equals("0")) {
                setViewState(EMPTY);
            }
        }
        // Runs for both filled and empty pages, and result may be null here.
        updateLoadState(result, listView);
    }

    public void setViewState(int state) {
        switch (state) {
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case EMPTY:
                // The loading view's animation is cleared before it is hidden, in both EMPTY and
                // ERROR.
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                // The empty-state message is set each time EMPTY is entered.
                TextView view = (TextView) rootView
                        .findViewById(R.id.textViewMessage);
                view.setText(getString(R.string.baby_content_null));
                break;
            case SUCCESS:
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case ERROR:
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // 切换到加载更多状态
        loadState = 2;
        // Requires at least one row: the last row's "createTime" is the cursor, and it must be a
        // String or the cast throws ClassCastException.
        lastCreateTime = (String) items.get(items.size() - 1).get("createTime");
        AppUtils.logDebug("加载更多  时间 = " + lastCreateTime);
        // Type "1" makes onDataLoaded append the page, and the non-"0" endTime keeps the list from
        // being cleared.
        requestList("1", lastCreateTime);
    }
}
