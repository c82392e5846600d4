/*
 * Fragment that shows a pageable list of circle posts, asking UrlConstants.getTeacherInforList for
 * 10 records at a time. onCreateView builds the list and adapter, starts the first load for tab
 * positions 0 to 3, and shows the loading layout. loadList posts a request whose
 * CircleListResultHandler keeps the type and endTime, so onListLoaded can merge the reply into
 * items. onListLoaded then picks one of the state layouts through showState. onLoadMore pages on
 * from the createTime of the last item, and loadMode tells the handler whether a failure should
 * show the error page.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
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
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public final class CircleListFragment extends ConfirmDialogFragment implements
		LoadListView.OnLoadListener {
	/**
	 * Replaced by a new empty Vector in onCreateView after initAdapter, so the adapter only sees
	 * this list once onListLoaded passes it with setItems. CircleListItemClickListener reads rows
	 * from it by position.
	 */
	Vector<HashMap<String, Object>> items;
	/**
	 * Time cursor for requests; "0" asks for the newest page, and onLoadMore sets it to the
	 * createTime of the last item.
	 */
	private String endTime = "0";
	private LoadListView listView;
	private CircleListAdapter adapter;
	private static final String CONTENT_KEY = "Content";
	/**
	 * Tab position read from the arguments in onCreate; only the values 0 to 3 start a load in
	 * onCreateView.
	 */
	private int switchPosition = -1;
	private String contentText = "???";
	/**
	 * Static, so every instance shares it; newInstance sets it, and onCreate replaces it with the
	 * hosting activity.
	 */
	private static Context context;
	private Dialog loadingDialog2;
	public StateViewManager statusView2;
	private View rootView;
	private LinearLayout loadingLayout, emptyLayout, errorLayout,
	extraLayout;

	/**
	 * currentPositon is stored as the "switchPositon" argument, from which onCreate reads
	 * switchPosition. Without arguments it stays -1 and onCreateView starts no load.
	 */
	public static CircleListFragment newInstance(Context context,int currentPositon) {
		CircleListFragment.context = context;
		CircleListFragment fragment = new CircleListFragment();
		Bundle args = new Bundle();
		args.putInt("switchPositon", currentPositon);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests and the loading dialog then use the current hosting activity rather than the
		// context given to newInstance.
		context = getActivity();
		loadingDialog2 = DialogUtils.createCancelableDialog(context);
		// Restores the text that onSaveInstanceState stored when the fragment is recreated.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(CONTENT_KEY)) {
			contentText = savedInstanceState.getString(CONTENT_KEY);
		}
		final Bundle arguments = getArguments();
		switchPosition = (arguments != null) ? arguments
				.getInt("switchPositon") : -1;
		 super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.circle_listview, null);
		listView = (LoadListView) rootView.findViewById(R.id.mLoadListView);
		listView.setVisibility(View.VISIBLE);
		listView.setDivider(null);
		listView.setInterface(this);
		// Without a divider drawable, common_margin acts as the blank gap between rows.
		final int dimension = (int)getResources().getDimension(R.dimen.common_margin);
		listView.setDividerHeight(dimension);
		// initAdapter needs listView already found, since it attaches the adapter to it.
		initAdapter();
		items  = new Vector<HashMap<String, Object>>(); 
		
		listView.setOnItemClickListener(new CircleListItemClickListener(this));
		// All four tab values start the same first load of the newest page; any other value, such
		// as -1 when no arguments were given, starts none.
		switch (switchPosition) {
		case 0:
			loadList("0", endTime);
			break;
		case 1:
			loadList("0", endTime);
			break;
		case 2:
			loadList("0", endTime);
			break;
		case 3:
			loadList("0", endTime);
			break;

		default:
			break;
		}
		// The state layouts are looked up only once rootView exists, and showState uses them, so
		// showState must not run before this.
		initStatusViews();
		return rootView;
	}

	
	public void initStatusViews(){
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_view);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.error_view);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_view);
		showState(0);
	}
	
	/**
	 * Shows one state: 0 loading, 1 empty with the baby_content_null text, 2 error, 3 content with
	 * all three layouts hidden. Any other value changes nothing. initStatusViews must have run
	 * first.
	 */
	public void showState(int state){
		switch (state) {
		case 0://加载中
			loadingLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			break;

		case 1://空页面
			loadingLayout.clearAnimation();
			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);

			TextView view = (TextView) rootView.findViewById(R.id.textViewMessage);
			view.setText(getString(R.string.baby_content_null));
			break;
		case 2://错误页面
			loadingLayout.clearAnimation();
			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			break;
		case 3://正常显示内容
			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			break;
		}
	}

	
	/**
	 * Asks for 10 records older than endTime. The handler carries type and endTime so the reply
	 * can be merged the way this request needs.
	 */
	private void loadList(String type, String endTime) {
		RequestParams params = new RequestParams();
        params.put("limit", 10);
        params.put("endTime", endTime);
        params.put("type", type);
		RequestHelper.requestPost(context, params, UrlConstants.getTeacherInforList, new CircleListResultHandler(this, type, endTime));
	}

	/**
	 * Merges a reply into items: with endTime "0" the list is cleared first, type "0" puts the
	 * records at the front, and any other type appends them. An empty reply to a first page shows
	 * the empty view, while an empty later page keeps the current items.
	 */
	public void onListLoaded(String type, ApiResponse2 response, String endTime) {
		// The content state is set first, so a page with records replaces the loading or empty
		// view.
		showState(3);
		Vector<HashMap<String, Object>> infos = response.getRecords();
		if (infos != null && infos.size() > 0) {
			if (endTime.equals("0")) {
				items.clear();
			}
			if (type == "0") {
				items.addAll(0, infos);
			} else {
				items.addAll(infos);
			}
			adapter.setItems(items);
		} else {
			if (endTime.equals("0")) {
				showState(1);
			}
		}
		// A page of fewer than 10 records, or none, marks the list complete so no further
		// load-more is offered.
		updateLoadState(infos, listView);
		
	}
	
	/**
	 * Builds the adapter around a fresh list and attaches it to listView.
	 */
	private void initAdapter() {  
		items = new Vector<HashMap<String, Object>>(); 
		adapter = new CircleListAdapter(context, items);  
		this.listView.setAdapter(adapter);      
	} 
	
	@Override  
	public void onSaveInstanceState(Bundle outState) {  
		super.onSaveInstanceState(outState);  
		// Read back in onCreate when the fragment is recreated.
		outState.putString(CONTENT_KEY, contentText);
	} 

	@Override
	public void onLoadMore() {
		// Mode 2 means a failed request keeps the current list; CircleListResultHandler shows the
		// error page only in mode 0.
		loadMode = 2;
		// Needs at least one item, since an empty list makes get(-1) throw. For example, with 10
		// items the cursor becomes item 9's createTime, and type "1" appends the next page.
		endTime = (String) this.items.get(this.items.size() - 1).get("createTime");
		AppUtils.logDebug("加载更多  " + "时间 = " + endTime);
		loadList("1", endTime);
	}

	// 0：首次加载，1：刷新，2：加载更多
	int loadMode = 0;
	/**
	 * Sets the cursor and mode from the current items: the first item's createTime and mode 1 when
	 * there are items, otherwise "0" and mode 0. fristLoad forces the cursor back to "0".
	 */
	public void refreshList(boolean fristLoad) {
        if (this.items != null && this.items.size() > 0) {
            endTime =  (String) this.items.get(0).get("createTime");
            loadMode = 1;
        } else {
            endTime = "0";
            loadMode = 0;
        }
        if (fristLoad) {
        	endTime = "0";
        }
        // The newest page is asked for with "0", so on success onListLoaded clears the items
        // before adding the new ones.
        loadList("0", "0");
    }
}
