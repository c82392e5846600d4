/*
 * Shows one class's attendance for a chosen day, together with three summary figures. The day
 * starts as today and changes through the left and right arrows or a date dialog; each change goes
 * through setDate and then loadAttend. loadAttend posts the stored class and student ids with the
 * year, month and day to the attendance endpoint, and AttendClassCallback passes the reply to
 * onAttendLoaded, which fills the list and the summary views. Tapping a row opens the detail
 * screen with request code 2011, and a RESULT_OK reply reloads the same day.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class UtilityAttendClassActivity extends BaseActivity {
    Context context;
    protected BaseListAdapter2<HashMap<String, Object>> attendAdapter;
    private ListView listView;
    /**
     * Shared with the adapter through initAdapter and clearAttendList, and replaced by each
     * response in onAttendLoaded.
     */
    private Vector<HashMap<String, Object>> attendItems = new Vector<HashMap<String, Object>>();
    private TextView dateView;
    private RelativeLayout dateSelectLayout;
    private TextView chuqinView, queqinView, rateView;
    private TextView backToTodayView;

    /**
     * setDate keeps this equal to the text in dateView; it feeds the detail screen and the reload
     * after that screen returns.
     */
    private String selectedDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.utility_attendance_view);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = this;
        setTitle(getIntent().getStringExtra("title"));
        attendItems = new Vector<HashMap<String, Object>>();
        listView = (ListView) this.findViewById(R.id.mListView);

        // attendAdapter stays null until initAdapter runs, so it must be called before setAdapter.
        initAdapter();
        listView.setAdapter(attendAdapter);
        listView.setOnItemClickListener(this);
        mEmptyLayout = new StateViewManager(this, listView);

        // 回到今天按钮
        backToTodayView = (TextView) this.findViewById(R.id.time_right);
        chuqinView = (TextView) this.findViewById(R.id.chuqin);
        queqinView = (TextView) this.findViewById(R.id.queqin);
        rateView = (TextView) this.findViewById(R.id.chuqin_rate);

        // 选择日期
        dateView = (TextView) this.findViewById(R.id.time_content);
        // Dates on this screen are expected as yyyy-MM-dd, because loadAttend splits on "-" and
        // shiftDate parses that pattern.
        selectedDate = AppUtils.getTodayDate();
        setDate(selectedDate);

        // 选择年月日
        dateSelectLayout = (RelativeLayout) this
                .findViewById(R.id.time_select_view);
        dateSelectLayout.setOnClickListener(this);
        loadAttend(selectedDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    final void loadAttend(String date) {
        // A yyyy-MM-dd string splits into three parts: year, month and day. A string with fewer
        // than two dashes makes the parts[1] or parts[2] lookup throw
        // ArrayIndexOutOfBoundsException.
        String[] parts = date.split("-");
        onShowLoading();
        // The list is emptied before the request, so the previous day's rows are not shown while
        // the new day loads.
        clearAttendList();
        RequestParams params = new RequestParams();
        params.put("classId", preferences.getString("classId"));
        params.put("year", parts[0]);
        params.put("month", parts[1]);
        params.put("day", parts[2]);
        params.put("studentId", preferences.getString("studentId"));
        RequestHelper.requestPost(context, params, UrlConstants.getClassAttend,
                new AttendClassCallback(this));
    }

    public void onAttendLoaded(ApiResponse2 response) {
        attendItems = response.getRecords();
        if (attendItems != null && attendItems.size() > 0) {
            attendAdapter.addItems(attendItems);
        } else {
            // The empty state carries no message, and the summary below is still set whether or
            // not rows came back.
            onShowEmpty("", -1);
        }

        // 加载考勤统计相关数据。
        Map<String, Object> extras = response.getExtras();
        // Each extra is cast to String, so the response must supply these values as strings.
        chuqinView.setText((String) extras.get("chuqin"));
        queqinView.setText((String) extras.get("queqin"));
        rateView.setText((String) extras.get("attendance"));
    }

    public void clearAttendList() {
        attendItems.clear();
        attendAdapter.setItems(attendItems);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // 转到详情页
        Intent intent = new Intent(context,
                UtilityAttendanceActivity.class);
        // Passes the row's name as title, its classId as id, and the day being shown as other.
        intent.putExtra("title", (String) attendItems.get(position)
                .get("name"));
        intent.putExtra("id", (String) attendItems.get(position)
                .get("classId"));
        intent.putExtra("other", selectedDate);
        // onActivityResult matches 2011 to decide whether to reload.
        startActivityForResult(intent, 2011);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.time_select_view:
                showDatePicker();
                break;
        }
    }

    public void time_left(View v) {
        // Reads the day from the shown text, which setDate keeps equal to selectedDate, then moves
        // it back one day and reloads.
        String date = dateView.getText().toString().trim();
        date = shiftDate(date, -1);
        setDate(date);
        loadAttend(date);
    }

    public void time_right(View v) {
        String date = dateView.getText().toString().trim();
        date = shiftDate(date, 1);
        setDate(date);
        loadAttend(date);
    }

    public void showDatePicker() {
        View view = View.inflate(this, R.layout.common_dialog_time, null);
        String date = dateView.getText().toString().trim();
        // The dialog starts from the day currently shown.
        dateSelect(view, getString(R.string.utility_select_date), date,
                new AttendClassDateListener(this));
    }

    public String shiftDate(String current, int num) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // If parsing fails, the exception is only printed and date stays null, so the input
            // must be a valid yyyy-MM-dd string.
            date = sdf.parse(current);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar is lenient by default: adding one to the last day of a month rolls over to the
        // first day of the next, and subtracting one from the first day rolls back.
        Calendar scal = Calendar.getInstance();
        scal.setTime(date);
        scal.set(Calendar.DATE, scal.get(Calendar.DATE) + num);
        return sdf.format(scal.getTime());
    }

    public void setDate(String date) {
        dateView.setText(date);
        selectedDate = date;

        // The back-to-today button is hidden only while today is shown.
        if (AppUtils.getTodayDate().equals(date)) {
            backToTodayView.setVisibility(View.GONE);
        } else {
            backToTodayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 2011 reloads; a cancelled detail screen leaves the list
        // as it is.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 2011:
                        loadAttend(selectedDate);
                        break;
                }
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    public void initAdapter() {
        // The null check means the adapter is built once, and later calls keep the existing one.
        if (attendAdapter == null) {
            attendAdapter = new AttendClassAdapter(this, context,
                    R.layout.utility_attend_class_item, attendItems);
        }
    }
}
