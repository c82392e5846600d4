/*
 * Lists classes fetched by POST and routes a tapped class according to the class_type intent
 * extra, which defaults to 0. Types 0, 1 and 3 open another screen with the class id. Type 2
 * returns the id and className to the caller as a result and finishes. Types 2 and 3 load from
 * UrlConstants.getKgClassList and the others from getClassList. ClassListCallback passes the
 * response to onClassesLoaded, which feeds the adapter or shows an empty message.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class ClassListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Context context;
    private ListView listView;
    private Vector<HashMap<String, Object>> classes;
    protected BaseListAdapter2<HashMap<String, Object>> adapter;
    private String title = "";
    /**
     * Read once from the intent in initView. It chooses the request URL, the empty message and the
     * click route.
     */
    private int classType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_listview);

        super.onCreate(savedInstanceState);

        initView();


    }

    private void initView() {

        context = this;
        title = getString(R.string.class_item_title);

        classType = getIntent().getIntExtra("class_type", 0);
        // For type 0, isBack is set and the left top-bar control is hidden.
        if (classType == 0) {

            isBack = true;
            setNotShowLeft();
        }
        setTitle(title);
        listView = (ListView) findViewById(R.id.mListView);
        classes = new Vector<HashMap<String, Object>>();
        initAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        initEmptyLayout();
        loadClassList();


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes classes, which onClassesLoaded replaces with the response vector, so
        // rows and records stay aligned.
        String id_new = (String) classes.get(position).get("classId");
        String content = (String) classes.get(position).get("className");

        switch (classType) {

            /*班级简报*/
            case 0:
                Intent intent = new Intent(context, BabyWonderfulActivity.class);
                intent.putExtra("id", id_new);
                startActivity(intent);
                break;

            case 1:
                intent = new Intent(context, SchoolCourseActivity.class);
                intent.putExtra("title", getString(R.string.utility_course_title_l));
                intent.putExtra("id", id_new);
                startActivity(intent);

                // The analytics event is recorded only for the course route, after the screen is
                // started.
                AnalyticsHelper.recordEvent("event_course");
                break;

            case 2:
                intent = new Intent( );
                intent.putExtra("id", id_new);
                intent.putExtra("content", content);
                // The caller receives "id" and "content" (the class name) with RESULT_OK.
                this.setResult(Activity.RESULT_OK, intent);
                finish();
                break;

            case 3:
                intent = new Intent(context, SchoolDateListActivity.class);
                intent.putExtra("courseClassId", id_new);
                intent.putExtra("className", content);
                // The date list gets the class id as courseClassId and the name as both className
                // and content, with state 1 and type 2.
                intent.putExtra("state", 1);
                intent.putExtra("type", 2);
                intent.putExtra("content", content);
                startActivity(intent);
                break;
        }

    }


    /**
     * Sends no parameters. Only the URL differs by classType.
     */
    final void loadClassList() {


        String requestUrl = UrlConstants.getClassList;

        if (classType == 2 || classType == 3) {
            requestUrl = UrlConstants.getKgClassList;
        }

        onShowLoading();
        RequestParams params = new RequestParams();

        RequestHelper.requestPost(context, params, requestUrl, new ClassListCallback(this));


    }

    public void onClassesLoaded(ApiResponse2 response) {

        // The vector from the response becomes classes and goes to the adapter, so list rows and
        // click lookups share it.
        classes = response.getRecords();
        if (classes != null && classes.size() > 0) {
            adapter.setData(classes);
        } else {
            String empty = getString(R.string.class_list_null);
            // Types 2 and 3 show class_create_null when nothing is returned. The other types show
            // class_list_null.
            if (classType == 2 || classType == 3) {
                empty = getString(R.string.class_create_null);
            }
            onShowEmpty(empty, -1);
        }
    }

    /**
     * Error-state clicks go to ClassListRetryClickListener and empty-state clicks go to
     * ClassListReloadClickListener.
     */
    public void initEmptyLayout() {
        mEmptyLayout = new StateViewManager(this, listView);
        mEmptyLayout.setErrorClickListener(new ClassListRetryClickListener(this));
        mEmptyLayout.setEmptyClickListener(new ClassListReloadClickListener(this));
    }

    /**
     * Creates the adapter only once, over the empty classes vector that exists at that point.
     * Later data arrives through setData.
     */
    public void initAdapter() {
        if (adapter == null) {
            adapter = new ClassListAdapter(this, context, R.layout.class_list_item, classes);
        }

    }

}
