/*
 * Lists the classes for attendance. loadClasses posts to the class-list endpoint, and
 * ClassListCallback hands the reply to onClassesLoaded, which refills the shared classes vector
 * and the adapter. A tap posts a StudentSelectEvent with that class's id and name on the default
 * EventBus. Loading, empty and error states come from the inherited helpers and a StateViewManager
 * wrapped around the list, and both its error and empty views retry the load.
 */
package com.zalnovo.Kindergarten.activity.check;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.ConfirmDialogFragment;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.event.StudentSelectEvent;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;
import com.zalnovo.Kindergarten.view.StateViewManager;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.Vector;

import de.greenrobot.event.EventBus;

/**
 * 班级列表（考勤）：点击班级后通过EventBus发出StudentSelectEvent（班级id、班级名）
 */
public class ClassListFragment extends ConfirmDialogFragment implements
		AdapterView.OnItemClickListener {

	private Context context;
	private ListView listView;
	private ClassAdapter adapter;
	/**
	 * This is the single backing list: ClassAdapter is built over it, and onItemClick reads it, so
	 * tap positions index the same rows that are shown.
	 */
	private Vector<HashMap<String, Object>> classes = new Vector<HashMap<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View rootView = inflater.inflate(R.layout.checkup_class_list, container, false);
		listView = (ListView) rootView.findViewById(R.id.mListView);
		adapter = new ClassAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// statusView is inherited; tapping its error or empty view repeats the same request.
		statusView = new StateViewManager(context, listView);
		View.OnClickListener retry = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadClasses();
			}
		};
		statusView.setErrorClickListener(retry);
		statusView.setEmptyClickListener(retry);
		loadClasses();
		return rootView;
	}

	private void loadClasses() {
		// The loading state is shown before every request, retries included.
		onShowLoading();
		RequestHelper.requestPost(context, new RequestParams(), UrlConstants.getClassList,
				new ClassListCallback());
	}

	void onClassesLoaded(ApiResponse2 response) {
		Vector<HashMap<String, Object>> records = response.getRecords();
		// The vector is cleared in place rather than replaced, because the adapter and onItemClick
		// hold this same object.
		classes.clear();
		// A null records list leaves the vector empty, which leads to the empty state below.
		if (records != null) {
			classes.addAll(records);
		}
		adapter.setData(classes);
		if (classes.size() == 0) {
			onShowEmpty(getString(R.string.class_list_null), -1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps at positions past the loaded rows.
		if (position < classes.size()) {
			HashMap<String, Object> item = classes.get(position);
			// A missing classId or className becomes null and is carried in the event as is.
			EventBus.getDefault().post(new StudentSelectEvent((String) item.get("classId"),
					(String) item.get("className")));
		}
	}

	class ClassListCallback extends ResultCallback {
		@Override
		public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg,
				int code) {
			super.onResultSuccess(headers, response, msg, code);
			// The reply can arrive after the fragment is detached; the isAdded check stops
			// getString and view updates from running then.
			if (isAdded()) {
				onClassesLoaded(response);
			}
		}

		@Override
		public void onResultFail(String msg, int code) {
			super.onResultFail(msg, code);
			if (isAdded()) {
				// Failure shows the error view with the server message, and tapping that view
				// retries.
				onShowError(msg, -1);
			}
		}
	}

	class ClassAdapter extends BaseListAdapter<HashMap<String, Object>> {
		ClassAdapter() {
			// The fragment's classes vector becomes the adapter's data; context must already be
			// set, which is why the adapter is created in onCreateView after it.
			super(ClassListFragment.this.context, R.layout.checkup_class_item, classes);
		}

		@Override
		protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
			holder.setText(R.id.class_name, (String) item.get("className"));
		}
	}
}
