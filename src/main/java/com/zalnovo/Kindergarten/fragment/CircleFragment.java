/*
 * Shows a paged list of posts that reloads from the first page on refresh and appends older pages
 * as the user scrolls. onCreateView builds the list and state view and calls refresh, which resets
 * the endTime cursor to "0" and loads type "0". onLoadMore sets endTime to the last item's
 * createTime and loads type "1". Each load posts limit, endTime, type and any subclass parameters
 * to getListUrl; ListCallback then puts the records into items, replacing them for type "0" and
 * appending otherwise. Subclasses change the list by overriding getListUrl, putParams,
 * getEmptyText, getItemLayout, bindItem and openItem.
 */
package com.zalnovo.Kindergarten.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.ConfirmDialogFragment;
import com.zalnovo.Kindergarten.activity.WebViewInterceptActivity;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.model.CircleNoteModel;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.UrlConstants;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.Vector;

/**
 * 圈子：最新帖子列表，每页10条，按createTime分页；点击帖子在网页中打开。
 * 子类换用别的列表接口（好友的帖子、某个用户的帖子、我的消息）。
 */
public class CircleFragment extends ConfirmDialogFragment implements
		LoadListView.OnLoadListener, AdapterView.OnItemClickListener {
	/** 圈子帖子列表 */
	public static final String getBbsList = UrlConstants.BASE_APP_URL + "bbs/getBbsList";
	protected static final int PAGE_SIZE = 10;

	protected Context context;
	protected LoadListView listView;
	protected Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
	protected ItemAdapter adapter;
	/** 分页游标，"0"为第一页 */
	protected String endTime = "0";
	/**
	 * Set by load and cleared by ListCallback. Only onLoadMore checks it, so refresh can start
	 * while another request is out.
	 */
	private boolean loading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View rootView = inflater.inflate(R.layout.circle_note_list, container, false);
		listView = (LoadListView) rootView.findViewById(R.id.mLoadListView);
		listView.setDivider(null);
		listView.setInterface(this);
		listView.setOnItemClickListener(this);
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);

		// Tapping the error view or the empty view both retry through refresh.
		statusView = new StateViewManager(context, listView);
		View.OnClickListener retry = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		};
		statusView.setErrorClickListener(retry);
		statusView.setEmptyClickListener(retry);
		refresh();
		return rootView;
	}

	/** 列表接口 */
	protected String getListUrl() {
		return getBbsList;
	}

	/** 子类加上自己的请求参数 */
	protected void putParams(RequestParams params) {
	}

	protected String getEmptyText() {
		return "圈子里还没有帖子";
	}

	protected int getItemLayout() {
		return R.layout.circle_note_item;
	}

	/**
	 * 帖子行：头像、作者、标题、时间、浏览和回复数，精华/新帖/有图的标记
	 */
	protected void bindItem(View view, HashMap<String, Object> item) {
		ImageView avatarView = (ImageView) view.findViewById(R.id.note_avatar);
		TextView userText = (TextView) view.findViewById(R.id.note_user);
		TextView titleText = (TextView) view.findViewById(R.id.note_title);
		TextView signText = (TextView) view.findViewById(R.id.note_sign);
		TextView timeText = (TextView) view.findViewById(R.id.note_time);
		TextView countText = (TextView) view.findViewById(R.id.note_count);

		showAvatar(avatarView, (String) item.get(CircleNoteModel.avataruserHeadUrl));
		userText.setText((String) item.get(CircleNoteModel.userName));
		titleText.setText((String) item.get(CircleNoteModel.noteTitle));
		StringBuilder sign = new StringBuilder();
		// Marks build up in order: a hot, new post with images gives "精 新 图", and a hot-only one
		// gives "精" after trimming. An imageArray of "[]" counts as no images.
		if (CommonData.isOne((String) item.get(CircleNoteModel.isHot))) {
			sign.append("精 ");
		}
		if (CommonData.isOne((String) item.get(CircleNoteModel.isNew))) {
			sign.append("新 ");
		}
		if (!TextUtils.isEmpty((String) item.get(CircleNoteModel.imageArray))
				&& !"[]".equals(item.get(CircleNoteModel.imageArray))) {
			sign.append("图");
		}
		signText.setText(sign.toString().trim());
		// Visibility is set both ways because rows are recycled.
		signText.setVisibility(sign.length() > 0 ? View.VISIBLE : View.GONE);
		timeText.setText(formatTime((String) item.get("createTime")));
		// orZero shows "0" for a null or empty count, e.g. viewNum null and commentNum "5" give
		// "浏览 0  回复 5".
		countText.setText("浏览 " + orZero(item.get(CircleNoteModel.viewNum)) + "  回复 "
				+ orZero(item.get(CircleNoteModel.commentNum)));
	}

	/**
	 * 在网页中打开帖子
	 */
	protected void openItem(HashMap<String, Object> item) {
		String noteId = (String) item.get(CircleNoteModel.noteId);
		// Rows without a noteId ignore taps.
		if (TextUtils.isEmpty(noteId)) {
			return;
		}
		String menuId = (String) item.get(CircleNoteModel.menuId);
		openWebPage(UrlConstants.bbsInfo + "?bbsId=" + noteId + "&validateParam="
				+ PrefsManager.getInstance(context).getValidateParam() + "&menuId="
				+ (menuId == null ? "" : menuId));
	}

	protected void openWebPage(String url) {
		Intent intent = new Intent(context, WebViewInterceptActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** 从第一页重新加载 */
	public void refresh() {
		endTime = "0";
		listView.resetLoadState();
		// The loading view appears only over an empty list. On a later refresh, the old rows stay
		// until the first page replaces them.
		if (items.isEmpty()) {
			onShowLoading();
		}
		load("0");
	}

	@Override
	public void onLoadMore() {
		// With no items there is no cursor, and a request already out must finish first.
		// hideLoading is still called so the list is not left waiting.
		if (items.isEmpty() || loading) {
			listView.hideLoading();
			return;
		}
		endTime = (String) items.get(items.size() - 1).get("createTime");
		load("1");
	}

	private void load(String type) {
		// Raised before the request so that a load-more during it is refused.
		loading = true;
		RequestParams params = new RequestParams();
		params.put("limit", PAGE_SIZE);
		params.put("endTime", endTime);
		params.put("type", type);
		putParams(params);
		RequestHelper.requestPost(context, params, getListUrl(), new ListCallback(type));
	}

	void onListLoaded(String type, ApiResponse2 response) {
		Vector<HashMap<String, Object>> records = response.getRecords();
		// A first-page answer replaces the list and any other answer appends. A null records list
		// leaves items untouched apart from that clearing.
		if ("0".equals(type)) {
			items.clear();
		}
		if (records != null) {
			items.addAll(records);
		}
		adapter.notifyDataSetChanged();
		if (items.isEmpty()) {
			onShowEmpty(getEmptyText(), -1);
		}
		updateLoadState(records, listView);
	}

	void onListFailed(String type, String msg) {
		listView.hideLoading();
		// A failed load-more keeps the rows already shown; the error view appears only when there
		// is nothing to show.
		if (items.isEmpty()) {
			onShowError(msg, -1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 最后一行是加载更多的footer
		if (position < items.size()) {
			openItem(items.get(position));
		}
	}

	protected void showAvatar(ImageView imageView, String url) {
		if (TextUtils.isEmpty(url)) {
			// Cancels any image still loading into this recycled view, so it cannot overwrite the
			// default avatar afterwards.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.default_avatar);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView);
		}
	}

	/** createTime为秒或毫秒的时间戳时格式化为 yyyy-MM-dd HH:mm，其它原样显示 */
	protected String formatTime(String createTime) {
		// Null gives "" and non-numeric text is shown as is; only digit strings go on to be
		// parsed.
		if (TextUtils.isEmpty(createTime) || !TextUtils.isDigitsOnly(createTime)) {
			return createTime == null ? "" : createTime;
		}
		long time = Long.parseLong(createTime);
		// Values below 100000000000 are taken as seconds, so "1700000000" is multiplied by 1000. A
		// 13-digit millisecond value is used unchanged.
		if (time < 100000000000L) {
			time *= 1000;
		}
		// Formatted in the device's default time zone, with a new formatter for each call.
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
				.format(new java.util.Date(time));
	}

	private String orZero(Object value) {
		return value == null || "".equals(value) ? "0" : value.toString();
	}

	class ListCallback extends ResultCallback {
		/**
		 * Each request keeps its own type, so its answer is applied as replace or append even if
		 * another request started later.
		 */
		private final String type;

		ListCallback(String type) {
			this.type = type;
		}

		@Override
		public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg,
				int code) {
			super.onResultSuccess(headers, response, msg, code);
			// The fragment may have been detached before the answer arrives; in that case the
			// result is dropped instead of touching its views.
			if (isAdded()) {
				onListLoaded(type, response);
			}
		}

		@Override
		public void onResultFail(String msg, int code) {
			super.onResultFail(msg, code);
			loading = false;
			if (isAdded()) {
				onListFailed(type, msg);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			loading = false;
		}
	}

	class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so bindItem has to set every view in the row, not only the ones
			// that have data.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(getItemLayout(), parent,
						false);
			}
			bindItem(convertView, items.get(position));
			return convertView;
		}
	}
}
