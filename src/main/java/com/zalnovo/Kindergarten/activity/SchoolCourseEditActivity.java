/*
 * Shows, creates and edits one class timetable. The "showTime" extra picks the mode: when it is
 * empty the screen opens straight into edit mode with blank rows built from a date list; otherwise
 * it loads the existing timetable by its "id" extra and starts read-only. The top-bar right button
 * switches read-only to edit mode, and in edit mode it saves. While editing, rows can be filled
 * from the previous period (loadLastCourse) or from a timetable picked in SchoolDateListActivity,
 * which is started with request code 1 and whose returned id goes to loadCourse. courseList and
 * the adapter hold the rows, and the editing and isNew flags drive the title bar and which views
 * are visible.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.CourseAdapter;
import com.zalnovo.Kindergarten.model.DateModel;
import com.zalnovo.Kindergarten.model.GardenModel;
import com.zalnovo.Kindergarten.http.FlowerHelper.RequestBuilder;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.DateUtils;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SchoolCourseEditActivity extends BaseActivity {

    private ListView listView;
    protected CourseAdapter courseAdapter;
    Context context;
    /**
     * Timetable rows; the first row's "dayTime" gives the start date used by saveCourse and
     * refreshCourseList.
     */
    Vector<HashMap<String, Object>> courseList;
    private Button periodButton;
    private Button selectButton;
    private TextView descText;
    private ImageView dateArrow;
    TextView dateText;
    private LinearLayout dateLayout;
    private LinearLayout importLayout;
    /**
     * Whether the adapter allows editing; also picks the top-bar button text and whether the date
     * and import rows are shown.
     */
    private boolean editing = false;
    /**
     * Fixed at 1 and sent as both the addType and content parameters of loadLastCourse.
     */
    private int addType = 1;
    String courseId;
    /**
     * Milliseconds of the first row's dayTime, or -1 until refreshCourseList parses one; it is
     * passed to DateUtils.getDateList when entering edit mode.
     */
    long selectedTime = -1;
    /**
     * An empty value marks a new timetable; otherwise it is displayed as the fixed date and the
     * date picker is disabled.
     */
    private String showTime;

    /**
     * Indexed 0 for read-only, 1 for editing an existing timetable, 2 for adding.
     */
    private String[] titles = {"班级课程", "编辑课程","添加课程"};
    private String courseClassId;

    private String className;
    private final int initialMode = 1;
    /**
     * Set only for a new timetable; it keeps the "add" title and makes the back key finish instead
     * of returning to read-only mode.
     */
    private boolean isNew=false;

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        super.setContentView(R.layout.school_edit_course);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = this;
        dateLayout = (LinearLayout)findViewById(R.id.date_view);

        dateLayout.setOnClickListener(this);
        dateText = (TextView)findViewById(R.id.date_time);
        descText = (TextView)findViewById(R.id.date_desc);
        descText.setText(getString(R.string.school_course_desc));
        dateArrow = (ImageView)findViewById(R.id.date_right_img);

        importLayout =(LinearLayout) findViewById(R.id.import_view);
        periodButton =(Button) findViewById(R.id.input_period);
        periodButton.setOnClickListener(this);
        selectButton=(Button) findViewById(R.id.input_select);
        selectButton.setOnClickListener(this);

        showTime = getIntent().getStringExtra("showTime");
        courseClassId = getIntent().getStringExtra("courseClassId");
        className=getIntent().getStringExtra("className");

        // Must run before the branch below, because both branches use courseAdapter, and it
        // replaces courseList with an empty vector.
        initListView();

        if (TextUtils.isEmpty(showTime)) {
            setTitle(titles[2]);
            isNew=true;
            editing = true;
            // -1 is the same unset value that selectedTime starts with.
            List<DateModel> data = DateUtils.getDateList(context, -1);
            courseList = new GardenModel().getTimeCourseData(data);
            dateText.setText(DateUtils.getDateText(context, -1));
            refreshCourseList();
        } else {

            courseId = getIntent().getStringExtra("id");
            editing = false;
            // importFlag 1 and logo false; the rows arrive later through
            // SchoolCourseEditRefreshCallback.
            loadCourse(courseId, 1, false);
        }
        // Runs for both branches; in the load branch the request is still pending, so the adapter
        // shows the empty list until the callback fills it.
        courseAdapter.setEditMode(editing);
        courseAdapter.setCourseName(className);
        courseAdapter.notifyDataSetChanged();
        updateTitleBar();
        updateViewVisibility();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch(v.getId()) {
            case R.id.topBar_right_layout:
                if (editing) {
                    saveCourse();
                } else {
                    // Entering edit mode rebuilds courseList by merging the current rows with the
                    // dates for selectedTime.
                    editing = !editing;
                    List<DateModel> data = DateUtils.getDateList(context, selectedTime);
                    courseList = new GardenModel().getTimeData(courseList, data, "");
                    courseAdapter.setEditMode(editing);
                    courseAdapter.replaceItems(courseList);
                    updateTitleBar();
                    updateViewVisibility();
                }
                break;
            case R.id.date_view:
                // The date can only be picked for a new timetable in edit mode; an existing one
                // keeps showTime.
                if (TextUtils.isEmpty(showTime) && editing) {
                    showDateDialog();
                }
                break;
            case R.id.input_period:
                loadLastCourse();
                break;
            case R.id.input_select:
                // Opens the timetable list as a picker: state 1 selects courses, type 1 accepts
                // only text rows, and selectState makes a tap return the row's id under request
                // code 1.
                intent = new Intent(context, SchoolDateListActivity.class);
                intent.putExtra("state", 1);
                intent.putExtra("type", 1);
                intent.putExtra("courseClassId", courseClassId);
                intent.putExtra("selectState", true);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 多选列表
     */
    private void initListView() {
        courseList = new Vector<HashMap<String,Object>>();
        listView = (ListView)findViewById(R.id.mListView);
        courseAdapter = new CourseAdapter(context, courseList);
        courseAdapter.setEditMode(editing);
        initEmptyLayout();
        listView.setAdapter(courseAdapter);
    }

    /**
     * 获取课程表信息
     * @param id 课程ID
     * @param flag 导入标记
     */
    final void loadCourse(final String id, final int flag, final boolean logo) {
        showLoading();
        new RequestBuilder(context).setUrl(UrlConstants.changeCourse)
                .addParam("id", id)
                .addParam("courseClassId", courseClassId)
                .addParam("importFlag", Integer.valueOf(flag))
                .setCallback(new SchoolCourseEditRefreshCallback(this, logo)).execute();
    }

    /* 获取上一期课程表 */
    private void loadLastCourse() {
        showLoading();
        new RequestBuilder(context).setUrl(UrlConstants.getLastOneCourse)
                .addParam("addType", Integer.valueOf(addType))
                .addParam("courseClassId", courseClassId)
                .addParam("content", Integer.valueOf(addType))
                .setCallback(new SchoolCourseEditTimeCallback(this)).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the timetable picker started from the input_select button.
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case 1:
                    handleSelectResult(data);
                    break;
            }
        }
    }

    /**
     * 加入一篇课程表
     */
    public void handleSelectResult(Intent data) {
        // A null result is ignored; otherwise the chosen timetable is loaded as an import.
        if (data != null) {
            String id = data.getStringExtra("id");
            loadCourse(id, 1, true);
        }
    }

    /**
     * 保存课程信息
     */
    public void saveCourse() {
        // No courseId means a new timetable, which goes to the add endpoint; a known id goes to
        // the update endpoint.
        String url = TextUtils.isEmpty(courseId) ? UrlConstants.addCourse
                : UrlConstants.updateCourse;
        // Requires at least one row; the first row's dayTime is sent as firstTime.
        String startTime = (String)courseList.get(0).get("dayTime");
        // Content is built from the adapter's items, which hold the edits; a null result shows a
        // toast and nothing is sent.
        String content = new GardenModel().getCourseContent(courseAdapter.getItems());
        if (content == null) {
            AppUtils.showToast(context, getString(R.string.school_course_null));
        } else {
            showLoading();
            new RequestBuilder(context).setUrl(url)
                    .addParam("id", courseId)
                    .addParam("courseClassId", courseClassId)
                    .addParam("firstTime", startTime)
                    .addParam("content", content)
                    .setCallback(new SchoolCourseSaveCallback(this))
                    .execute();
        }
    }


    /**
     * 显示日期选择框
     */
    public void showDateDialog() {
        View advanceView = View.inflate(this, R.layout.common_dialog_time, null);
        String day =  "";
        // SchoolCourseDateChangeListener receives the chosen date.
        dateSelect(advanceView, getString(R.string.school_select_date), day, new SchoolCourseDateChangeListener(this));
    }

    public void refreshCourseList() {
        // With rows present, the first row's dayTime is parsed into selectedTime before the
        // adapter is refreshed; a first row without dayTime leaves selectedTime unchanged.
        if (courseList != null && courseList.size() > 0) {
            if (courseList.get(0).containsKey("dayTime")) {
                String time = (String)courseList.get(0).get("dayTime");
                selectedTime = AppUtils.parseDate(time).getTime();
            }
            courseAdapter.replaceItems(courseList);
        } else {
            onShowEmpty(getString(R.string.food_content_null), -1);
        }
    }

    public void initEmptyLayout() {
        // Wraps the list so empty and error states can be shown, with a click listener for each.
        mEmptyLayout = new StateViewManager(this, listView);
        mEmptyLayout.setErrorClickListener(new SchoolCourseEditStartClickListener(this));
        mEmptyLayout.setEmptyClickListener(new SchoolCourseEditEndClickListener(this));
    }

    public void updateTitleBar() {
        if (editing) {
            setRightView(getString(R.string.common_save), -1);
            // A new timetable keeps the "add" title set in initViews, so only existing ones switch
            // between the read-only and edit titles.
            if (!isNew){
                setTitle(titles[1]);
            }
        } else {
            setRightView(getString(R.string.school_edit), -1);
            if (!isNew){
                setTitle(titles[0]);
            }
        }
    }

    public void updateViewVisibility() {
        if (editing) {
            dateLayout.setVisibility(View.VISIBLE);
            importLayout.setVisibility(View.VISIBLE);
        } else {
            dateLayout.setVisibility(View.GONE);
            importLayout.setVisibility(View.GONE);
        }

        // For an existing timetable the date row shows showTime without the arrow, so the arrow
        // appears only where the picker can open.
        if (!TextUtils.isEmpty(showTime)) {
            dateText.setText(showTime);
            dateArrow.setVisibility(View.GONE);
        } else {
            dateArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bResult = false;
        // The back key is always consumed here and handled by exitEditMode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitEditMode();
            bResult = true;
        } else {
            bResult = super.onKeyDown(keyCode, event);
        }

        return bResult;
    }

    /**
     * 退出编辑状态
     */
    public void exitEditMode() {
        // An existing timetable in edit mode returns to read-only mode without saving; a new
        // timetable, or any timetable in read-only mode, closes the screen.
        if (editing && !isNew) {
            editing = !editing;
            courseAdapter.setEditMode(editing);
            courseAdapter.notifyDataSetChanged();
            updateTitleBar();
            updateViewVisibility();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the context reference and empties the shared row list when the screen is
        // destroyed.
        context = null;
        if (courseList != null) {
            courseList.clear();
        }
    }
}
