/*
 * Friend-request version of FriendListFragment: type 1 by default, its own row adapter, and an
 * accept flow. acceptFriend posts the chosen request's mobile and name, FriendAcceptCallback
 * reports success, and onFriendAccepted drops that row and flags the host to refresh. Each
 * completed load also posts a RefreshEvent with the type on the default EventBus.
 */
package com.zalnovo.Kindergarten.activity;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.event.RefreshEvent;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.listener.FriendFragmentListener;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 好友申请：同意即加对方为好友，好友列表下次显示时重新加载
 */
public class FriendRequestFragment extends FriendListFragment {

	public FriendRequestFragment() {
		this(1);
	}

	public FriendRequestFragment(int type) {
		super(type);
	}

	@Override
	BaseListAdapter<HashMap<String, Object>> createAdapter() {
		return new FriendRequestAdapter(this, getActivity(), R.layout.friend_request_item, friends);
	}

	@Override
	void onFriendsLoaded(ApiResponse2 response) {
		super.onFriendsLoaded(response);
		// The requests have been seen, so the host can drop the tab's red mark.
		EventBus.getDefault().post(new RefreshEvent(type));
	}

	void acceptFriend(int position) {
		// position comes from the bound row and must still index the vector when the button is
		// tapped.
		HashMap<String, Object> request = friends.get(position);
		RequestParams params = new RequestParams();
		params.put("toUser", (String) request.get("mobile"));
		params.put("name", (String) request.get("name"));
		RequestHelper.requestPostLogged(getActivity(), params, UrlConstants.addFriends,
				new FriendAcceptCallback(this, request));
	}

	void onFriendAccepted(HashMap<String, Object> request) {
		// Removal goes by the stored map, so the accepted row is removed even if others moved; if
		// the map is already gone, the rebind is skipped.
		if (friends.remove(request)) {
			adapter.setData(friends);
		}
		// The refresh flag is only set when the host activity implements FriendFragmentListener;
		// any other host is left alone.
		if (getActivity() instanceof FriendFragmentListener) {
			((FriendFragmentListener) getActivity()).setPendingRefresh(true);
		}
		// Accepting the last request shows the empty view at once, without waiting for another
		// load.
		if (friends.size() == 0) {
			stateView.setEmptyMessage("暂无好友申请");
			stateView.showEmpty();
		}
	}
}
