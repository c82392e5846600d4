/*
 * Lists the kindergarten's teachers or one class's students and manages them, with the mode chosen
 * by the launching intent's "type" (12 for teachers, 13 for students). loadData fetches records,
 * and handleResponse routes them to the empty view or to showList. The loader posted by showList
 * ends in refreshList, which sorts and indexes the contacts for the letter bar. contacts is the
 * list the adapter shows and selectedIndex points into, while allContacts keeps the unfiltered
 * copy that filterContacts searches. Add, edit and delete open an editor or send a server request,
 * and an OK result from the editor reloads the list.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.model.ContactUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper.RequestBuilder;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.MyLetterListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <pre>
 *      老师管理、学生管理
 * </pre>
 * 
 */
public class SchoolPeopleListActivity extends BaseActivity {
	Context context;
	private ListView listView;
	private MyLetterListView letterListView;
	protected BaseListAdapter2<ContactModel> adapter;
	/**
	 * Adapter-bound list; it is replaced by refreshList and filterContacts, so positions from the
	 * adapter and selectedIndex refer to whatever is currently shown, which may be a filtered
	 * subset.
	 */
	List<ContactModel> contacts;// 被adapter绑定的
	/**
	 * Full sorted list kept as the source for search; filterContacts reads it and never modifies
	 * it.
	 */
	List<ContactModel> allContacts;

	ContactUtils contactUtils;
	/**
	 * Letter-to-position map taken from ContactUtils after sorting, and used by the letter bar to
	 * scroll the list.
	 */
	private Map<String, Integer> indexer;

	private View overlayView;
	private TextView overlayText;
	private HideOverlayTask hideOverlayTask;
	private Handler handler = new SchoolPeopleListHandler(this);
	private final int defaultType = 0;
	private String title;

	private String[] urls = { UrlConstants.getKgTeacherList,
			UrlConstants.getClassStudentList };// 0.老师列表；1.班级学生列表
	private String url = UrlConstants.getTeacherList;

	int themeColor;
	int type;
	private String classId;
	private String className;
	EditText searchEdit;

	/**
	 * Index into contacts of the item picked for delete or edit; -1 means none, and a confirm
	 * click only deletes when it is set.
	 */
	int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.school_people_view);
		super.onCreate(savedInstanceState);
		context = SchoolPeopleListActivity.this;
		contactUtils = new ContactUtils(context);

		themeColor = getResources().getColor(R.color.contact_blue);

		initOverlay();
		initData3();
	}

	private void initData3() {
		// A missing extra defaults to 12 (teachers); any value other than 12 or 13 leaves url at
		// its field default and title null.
		type = getIntent().getIntExtra("type", 12);

		switch (type) {
		case 12:
			url = urls[0];
			title = "老师管理";
			setRightView(getString(R.string.school_add), -1);
			break;
		case 13:
			url = urls[1];
			title = "学生管理";
			// For students the intent's classId is only the first request parameter;
			// handleResponse later overwrites it with the server's value.
			classId = getIntent().getStringExtra("id");
			break;
		}

		setTitle(title);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		addSearchListener();

		listView = (ListView) findViewById(R.id.mListView);

		contacts = new ArrayList<ContactModel>();
		allContacts = new ArrayList<ContactModel>();
		// The state view wraps listView, so listView must be looked up before this call.
		initEmptyLayout();
		initAdapter();

		listView.setAdapter(adapter);

		loadData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm_ok:
			if (selectedIndex != -1) {
				deleteItem();
			}
			break;
		case R.id.topBar_right_layout:
			addItem();
			break;
		}
	}

	/**
	 * 第一次请求成功后，获取classId、className，以便添加student时用。
	 */
	final void loadData() {

		onShowLoading();
		// For teachers classId is null on the first load; for students it selects the class.
		new RequestBuilder(context).setUrl(url).addParam("classId", classId)
				.setCallback(new SchoolPeopleListLoadCallback(this)).execute();

	}

	/**
	 * 对返回的json数据进行解析，包括得到classId、className，并显示到UI。
	 * 
	 * @param response
	 */
	public void handleResponse(ApiResponse2 response) {

		// For students the add button only appears once the server's extras carry classId, so
		// addItem always has a class to pass.
		if (13 == type) {
			Map<String, Object> extras = response.getExtras();
			if (extras != null) {
				if (extras.containsKey("classId")) {
					classId = (String) extras.get("classId");
					className = (String) extras.get("className");
					setTitle(className + "管理");
					setRightView(getString(R.string.school_add), -1);
				}
			}
		}

		Vector<HashMap<String, Object>> vector = response.getRecords();

		// A null or empty record vector shows the empty view, and the list is left untouched.
		if (vector == null || vector.size() <= 0) {
			showEmptyView();
		} else {
			showList(vector);
		}
	}

	/**
	 * 显示 空布局
	 * 
	 */
	public void showEmptyView() {
		String contactEmpty = getString(R.string.contact_content_null);
		// The empty message depends on the mode: the student text for type 13, the general contact
		// text otherwise.
		onShowEmpty(13 == type ? getString(R.string.school_student_null)
				: (contactEmpty), -1);
	}

	/**
	 * 显示老师列表
	 * 
	 * @param vector
	 */
	public void showList(Vector<HashMap<String, Object>> vector) {

		// The new Handler is bound to the calling thread's looper, so the contact loader runs on a
		// later turn of that message loop rather than inside the network callback.
		new Handler().post(new SchoolPeopleListContactLoader(this, vector));
	}

	/**
	 * 刷新列表，设置侧边导航
	 * 
	 */
	public void refreshList() {
		// allContacts is a fresh list so that later searches work on a copy, not on the list the
		// adapter holds.
		allContacts = new ArrayList<ContactModel>();

		// The letter bar stays GONE until data is indexed, so a touch can never reach
		// LetterTouchListener while indexer is still null.
		letterListView.setVisibility(View.VISIBLE);

		// getListKey returns the sorted list that replaces contacts, and getmIndexer must be read
		// after it so that positions match that order.
		contacts = contactUtils.getListKey(contacts);
		allContacts.addAll(contacts);

		indexer = contactUtils.getmIndexer();

		adapter.setData(contacts);
		adapter.notifyDataSetChanged();// 更新adapter
	}

	private void initOverlay() {
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView);
		letterListView.setVisibility(View.GONE);

		letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
		hideOverlayTask = new HideOverlayTask();

		// The overlay is a separate window, not focusable and not touchable, so the large letter
		// floats over the screen while touches pass through to the list.
		overlayView = LayoutInflater.from(this).inflate(
				R.layout.contact_overlay, null);
		overlayText = (TextView) overlayView.findViewById(R.id.mTextView);
		overlayView.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The window stays attached until onDestroy removes it; skipping that removal would leak
		// the window.
		windowManager.addView(overlayView, params);

	}

	private class LetterTouchListener implements
			MyLetterListView.LetterChangeListener {

		@Override
		public void onTouchingLetterChanged(String letter) {
			// Letters absent from the index still show in the overlay but do not scroll the list.
			if (indexer.get(letter) != null) {
				int position = indexer.get(letter);
				listView.setSelection(position);

			}
			overlayText.setText(letter);
			overlayView.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the 500 ms timer: sliding from A to B
			// within 500 ms hides the overlay 500 ms after B, not after A.
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 500);
		}
	}

	/**
	 * 信息覆盖层 消失
	 * 
	 */
	private class HideOverlayTask implements Runnable {

		@Override
		public void run() {

			overlayView.setVisibility(View.GONE);
		}
	}

	/**
	 * EmptyLayout
	 * 
	 */
	public void initEmptyLayout() {
		mEmptyLayout = new StateViewManager(this, listView);
		mEmptyLayout
				.setErrorClickListener(new SchoolPeopleListAddClickListener(
						this));
		mEmptyLayout
				.setEmptyClickListener(new SchoolPeopleListCreateClickListener(
						this));
	}

	/**
	 * adapter
	 * 
	 */
	public void initAdapter() {
		// options is an inherited field that receives the portrait image options; the adapter is
		// built once and reused across reloads.
		options = ImageLoaderHelper.getInstance(this).getPortraitOptions(R.drawable.common_portrait_default);
		if (adapter == null) {
			adapter = new SchoolPeopleListContactAdapter(this, context,
					R.layout.contact_list_item, contacts);

		}
	}

	/**
	 * 删除
	 * 
	 */
	public void showDeleteDialog(int which) {
		// Remembers the row so the dialog's confirm button can delete it in onClick.
		selectedIndex = which;
		switch (type) {
		case 12:
			showDialog(getString(R.string.school_del_teacher), true);
			break;
		case 13:
			showDialog(getString(R.string.school_del_student), true);
			break;
		}
	}

	/**
	 * 编辑
	 * 
	 */
	public void editItem(int which) {

		Intent intent = null;

		// Edit and add both use request code 0, so onActivityResult reloads after either one
		// succeeds.
		selectedIndex = which;
		switch (type) {
		case 12:
			intent = new Intent(context, SchoolTeacherEditActivity.class);
			intent.putExtra("userId", contacts.get(which).getUser_id());
			break;
		case 13:
			intent = new Intent(context, SchoolStudentEditActivity.class);
			intent.putExtra("userId", contacts.get(which).getUser_id());
			break;
		}

		startActivityForResult(intent, 0);
	}

	/**
	 * 添加
	 * 
	 */
	public void addItem() {
		switch (type) {
		case 12:
			startActivityForResult(new Intent(context, SchoolTeacherEditActivity.class), 0);
			break;
		case 13:

			Intent intent = new Intent(context, SchoolStudentEditActivity.class);
			// classId and className come from the server's first student response, which is also
			// what enables this add button.
			intent.putExtra("classId", classId);
			intent.putExtra("className", className);

			startActivityForResult(intent, 0);
			break;
		}
	}

	/**
	 * 与服务器交互，删除老师或者学生。
	 * 
	 */
	public void deleteItem() {

		switch (type) {
		case 12:
			deleteOnServer(UrlConstants.delTeacher);
			break;
		case 13:
			deleteOnServer(UrlConstants.deleteStudent);
			break;
		}
	}

	/**
	 * 删除操作
	 * 
	 * @param url
	 */
	public void deleteOnServer(String url) {
		
		showLoading();
		RequestBuilder builder = new RequestBuilder(context);
		builder.setUrl(url).setCallback(new SchoolPeopleListDeleteCallback(this));

		// Teachers are deleted with a JSON array in "content", while students are deleted by their
		// bare user id in "ids".
		if (type == 12) {
			builder.addParam("content", buildDeleteJson());
		} else if (type == 13) {
			builder.addParam("ids", contacts.get(selectedIndex).getUser_id());
		}
		builder.execute();

	}

	/**
	 * 构造删除时的json串
	 * 
	 * @return
	 */
	public String buildDeleteJson() {

		JSONArray jsonArr = new JSONArray();
		JSONObject obj = new JSONObject();

		try {
			// Builds a one-element array; for a teacher with id "7" and role "3" the result is
			// [{"id":"7","roleId":"3"}]. If put throws, the partly filled object is still added.
			obj.put("id", contacts.get(selectedIndex).getUser_id());
			obj.put("roleId", contacts.get(selectedIndex).getRole_id());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		jsonArr.put(obj);
		
		return jsonArr.toString();
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 */
	public void addSearchListener() {
		searchEdit.addTextChangedListener(new SchoolPeopleListSearchWatcher(this));
	}

	public void filterContacts(String keyword) {
		// A non-empty keyword builds a new list of case-sensitive substring matches on user_name,
		// so "王" matches both "王明" and "小王"; null or empty names are skipped.
		if (!TextUtils.isEmpty(keyword)) {

			contacts = new ArrayList<ContactModel>();
			if (allContacts != null) {

				for (int i = 0; i < allContacts.size(); i++) {

					String name = allContacts.get(i).getUser_name();

					if (!TextUtils.isEmpty(name) && name.contains(keyword)) {
						contacts.add(allContacts.get(i));
					}
				}
			}
		} else {
			// An empty keyword restores every contact from allContacts into the list currently
			// shown.
			contacts.clear();
			contacts.addAll(allContacts);
		}

		// No matches shows the search-empty message, but the adapter still receives the empty
		// list.
		if (contacts.size() == 0) {
			onShowEmpty("搜索结果为空", -1);
		}


		adapter.setData(contacts);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result reloads; cancelling the editor leaves the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:

				loadData();
				break;

			}

		}
	}

	@Override
	protected void onDestroy() {
		// The pending hide is cancelled and the overlay window removed synchronously before
		// super.onDestroy, so no hide task runs against a detached view.
		handler.removeCallbacks(hideOverlayTask);
		if (overlayView != null) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeViewImmediate(overlayView);
		}
		super.onDestroy();

		context = null;

		if (contacts != null) {
			contacts.clear();
		}

		if (allContacts != null) {
			allContacts.clear();
		}
	}
}
