/*
 * Shows either teachers (contact type 12, the default) or IM contacts (type 11), chosen by the
 * "contact" extra. A letter bar jumps to a letter's first contact and briefly shows that letter in
 * a floating window. Teachers come from a POST to the teacher-list URL. IM contacts are first
 * shown from contactUtils.getAllContact, then requested through contactUtils.getData. refreshList
 * runs the contacts through contactUtils.getListKey and takes getmIndexer as the
 * letter-to-position map. Tapping a row opens a member screen for IM contacts or a detail screen
 * for teachers. The overlay window is added in onCreate and removed in onDestroy.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.ContactAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.model.ContactUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.MyLetterListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ContactActivity extends BaseActivity {

	private View overlayView;
	private TextView overlayText;
	private HideOverlayTask hideOverlayTask;

	Context context;
	private ListView listView;
	ContactAdapter adapter;

	private int contactType;//11 即时通讯联系人 12 教师列表
	
	private String titleText;
	/**
	 * Index 0 is the teacher list and index 1 the IM contact list; initList picks one by contact
	 * type.
	 */
	private String[] urls = new String[] {
			UrlConstants.getTeacherList,  
			UrlConstants.getImContacts };

	private String url = urls[0];

	List<ContactModel> contacts;
	ContactUtils contactUtils;

	/**
	 * Letter to list position; null until refreshList fills it.
	 */
	private Map<String, Integer> letterIndex;
	/**
	 * Posts the delayed hiding of the overlay, and is handed to the adapter in IM mode.
	 */
	Handler handler = new ContactHandler(this);
	private MyLetterListView letterListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contact_view);
		super.onCreate(savedInstanceState);

		context = this;
		contactUtils = new ContactUtils(context);
		
		titleText = getIntent().getStringExtra("title");
		setTitle(titleText);

		initLetterOverlay();

		initList();
	}

	

	private void initList() {
		// An unknown type keeps the teacher URL, but onItemClick then ignores taps.
		contactType = getIntent().getIntExtra("contact", 12);
		switch (contactType) {
		case 11:
			url = urls[1];
			break;
		case 12:
			url = urls[0];
			break;
		default:
			break;
		}

		listView = (ListView) findViewById(R.id.mListView);
		contacts = new ArrayList<ContactModel>();
		adapter = new ContactAdapter(context, contacts);
		int roleType = preferences.getRoleType();
		// Invite mode is on only for the IM list, and only when the role type equals
		// CommonData.typeTwo.
		if (11 == contactType && roleType == CommonData.typeTwo) {
			adapter.setInviteMode(true);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		initEmptyLayout();

		// The URL, not contactType, decides which loader runs.
		if (url.equals(UrlConstants.getImContacts)) {
			loadImContacts();
		} else {
			loadTeachers();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		switch (viewId) {

		default:
			break;
		}

	}

	final void loadTeachers() {
		onShowLoading();
		RequestParams params = new RequestParams();
		params.put("classId", "");
		params.put("isContain", "1");
		// SchoolOtherActivity passes the school it shows; without it the server answers for the user's own.
		params.put("kindergartenId", getIntent().getStringExtra("schoolId"));
		RequestHelper.requestPost(context, params, url,
				new ContactCallback(this));
	}

	public void onContactsLoaded(ApiResponse2 response) {
		Vector<HashMap<String, Object>> teachers = response.getRecords();
		// Null or empty records show the empty state with the no-contacts message.
		if (teachers != null && teachers.size() > 0) {
			showContacts(teachers);
		} else {
			onShowEmpty(getString(R.string.contact_content_null), -1);
		}
	}

	public void showContacts(final Vector<HashMap<String, Object>> teachers) {
		// A new Handler bound to the calling thread's looper queues ContactLoadRunnable, so the
		// rows are built later on that thread rather than inside this call.
		Handler handler = new Handler();
		handler.post(new ContactLoadRunnable(this, teachers));

	}

	/**
	 * The letter bar appears only once there is data. contacts is replaced by getListKey's result
	 * so that list positions match letterIndex.
	 */
	public void refreshList() {
		letterListView.setVisibility(View.VISIBLE);
		contacts = contactUtils.getListKey(contacts);
		letterIndex = contactUtils.getmIndexer();
		adapter.setContacts(contacts);
		adapter.notifyDataSetChanged();
	}

	private void initLetterOverlay() {
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView);
		letterListView.setVisibility(View.GONE);
		letterListView.setOnTouchingLetterChangedListener(new LetterSelectListener());
		hideOverlayTask = new HideOverlayTask();
		overlayView = LayoutInflater.from(this).inflate(R.layout.contact_overlay,
				null);
		overlayText = (TextView) overlayView.findViewById(R.id.mTextView);
		overlayView.setVisibility(View.INVISIBLE);
		// The overlay takes neither focus nor touches, so the list and letter bar beneath keep
		// receiving input.
		int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				flags, PixelFormat.TRANSLUCENT);
		((WindowManager) getSystemService("window")).addView(overlayView,
				params);
	}

	public void initEmptyLayout() {
		mEmptyLayout = new StateViewManager(this, listView);
		mEmptyLayout.setErrorClickListener(new ContactClickListener(this));
		mEmptyLayout.setEmptyClickListener(new ContactRetryClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);

		switch (contactType) {
		case 11:
			// IM rows pass a member type (typeOne when user_type is "1", else typeZero), plus the
			// user id and chatId. This screen then starts the member screen with request code 2012
			// and finishes.
			Intent intent = new Intent(context, BabyMemberActivity.class);
			int memberType = CommonData.typeZero;
			String teacherType = contacts.get(position).getUser_type();
			if (teacherType.equals("1")) {
				memberType = CommonData.typeOne;
			}
			intent.putExtra(CommonData.memberTypeKey, memberType);
			String id1 = contacts.get(position).getUser_id();
			String chatId = contacts.get(position).getChatId();
			intent.putExtra("id", id1);
			intent.putExtra("chatId", chatId);
			startActivityForResult(intent, 2012);
			finish();
			break;
		case 12:
			// The ContactModel goes as a Serializable under CommonData.mapsKey, which
			// ContactDetailActivity reads back.
			Intent intent2 = new Intent(context, ContactDetailActivity.class);
			intent2.putExtra("title", titleText);
			intent2.putExtra(CommonData.mapsKey, contacts.get(position));
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	public void sendInvitation(final int position) {

		// Positions outside the current list are ignored, so a shorter list sends nothing.
		if (position < contacts.size()) {
			String userId = contacts.get(position)
					.getUser_id();
			showLoading();
			FlowerHelper.RequestBuilder builder = new FlowerHelper.RequestBuilder(
					context);
			// The callback receives the position of the invited row.
			builder.setUrl(UrlConstants.systemInvitation).addParam("userId", userId)
					.setCallback(new ContactStateCallback(this, position)).execute();
		}
	}

	private class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			overlayView.setVisibility(View.GONE);
		}
	}

	

	private class LetterSelectListener implements MyLetterListView.LetterChangeListener {
		@Override
		public void onTouchingLetterChanged(String letter) {
			// A letter with no contacts only shows the overlay, without scrolling.
			if (letterIndex.get(letter) != null) {
				int position = letterIndex.get(letter);
				listView.setSelection(position);
			}

			overlayText.setText(letter);
			overlayView.setVisibility(View.VISIBLE);
			// Removing the pending task before reposting hides the overlay 500 ms after the last
			// letter touched, not the first.
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 500);
		}
	}

	private void loadImContacts() {
		adapter.setHandler(handler);
		// Cached contacts appear at once if any exist; the server request follows either way.
		contacts = contactUtils.getAllContact();
		if (contacts != null && contacts.size() > 0) {
			refreshList();
		}

		contactUtils.getData(url, new ContactLoadListener(this));
	}

	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService("window")).removeView(overlayView);
		super.onDestroy();
	}

}
