/*
 * Fragment that loads and shows a friends list whose kind is set by an int type sent with the
 * request; FriendRequestFragment reuses it with its own adapter. onCreateView builds the adapter
 * and a StateViewManager, then calls loadFriends, which posts the request with FriendListCallback.
 * That callback calls onFriendsLoaded or onLoadFailed, which refill the shared friends vector or
 * show an error; the error and empty views retry through loadFriends.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.UrlConstants;
import com.zalnovo.Kindergarten.view.StateViewManager;

import java.util.HashMap;
import java.util.Vector;

/**
 * 我的好友列表。type随请求发给服务器：0好友，1好友申请
 */
public class FriendListFragment extends Fragment {

	/**
	 * One key serves both the argument bundle and the request parameter.
	 */
	private static final String TYPE_KEY = "type";

	int type;
	/**
	 * The adapter is built over this vector, which is refilled in place rather than replaced.
	 */
	Vector<HashMap<String, Object>> friends = new Vector<HashMap<String, Object>>();
	BaseListAdapter<HashMap<String, Object>> adapter;
	StateViewManager stateView;

	/**
	 * Android recreates fragments through a public no-argument constructor; this one defaults the
	 * type to 0.
	 */
	public FriendListFragment() {
		this(0);
	}

	public FriendListFragment(int type) {
		// Kept in the arguments too, so a fragment recreated by the system keeps its type.
		Bundle args = new Bundle();
		args.putInt(TYPE_KEY, type);
		setArguments(args);
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// When the system restores saved arguments after using the no-argument constructor,
			// this read brings back the original type; the current field is the fallback if the
			// key is missing.
			type = getArguments().getInt(TYPE_KEY, type);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.friend_list_fragment, container, false);
		ListView listView = (ListView) rootView.findViewById(R.id.mListView);
		// createAdapter can be overridden, which is how FriendRequestFragment plugs in its request
		// rows.
		adapter = createAdapter();
		listView.setAdapter(adapter);
		stateView = new StateViewManager(getActivity(), listView);
		stateView.setErrorClickListener(new FriendListReloadListener(this));
		stateView.setEmptyClickListener(new FriendListReloadListener(this));
		// Loading starts here, so the list is fetched again each time the view is rebuilt.
		loadFriends();
		return rootView;
	}

	BaseListAdapter<HashMap<String, Object>> createAdapter() {
		return new FriendListAdapter(this, getActivity(), R.layout.friend_list_item, friends);
	}

	void loadFriends() {
		// stateView is only set in onCreateView, so loadFriends must not run before it.
		stateView.showLoading();
		RequestParams params = new RequestParams();
		params.put(TYPE_KEY, type);
		RequestHelper.requestPost(getActivity(), params, UrlConstants.getAllFriends,
				new FriendListCallback(this));
	}

	void onFriendsLoaded(ApiResponse2 response) {
		friends.clear();
		// A null record list is treated as an empty one.
		if (response.getRecords() != null) {
			friends.addAll(response.getRecords());
		}
		adapter.setData(friends);
		if (friends.size() == 0) {
			// Type 0 gets the no-friends text; any other type gets the no-requests text.
			stateView.setEmptyMessage(type == 0 ? "暂无好友" : "暂无好友申请");
			stateView.showEmpty();
		}
	}

	void onLoadFailed(String msg) {
		stateView.setErrorMessage(msg);
		stateView.showError();
	}
}
