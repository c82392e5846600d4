/*
 * Lists food menus (state 0) or class timetables (state 1) loaded from getKgFoodList. Each row is
 * a map with "id", "Name", "type" and a "select" flag. With the selectState extra the screen is a
 * picker: tapping a row of the allowed type returns its id with RESULT_OK. Otherwise a tap opens
 * the matching editor under request code 0, after which the list reloads. A long press enters a
 * multi-select mode in which every row's "select" value is recounted into selectedCount and the
 * comma-joined selectedIds that deleteItems sends. removeSelected drops those ids from the local
 * list afterwards.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper.RequestBuilder;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class SchoolDateListActivity extends BaseActivity {

    /**
     * Created in initAdapter before dateList is assigned, so it receives its rows later through
     * setData.
     */
    protected BaseListAdapter2<HashMap<String, Object>> adapter;
    Context context;
    Vector<HashMap<String, Object>> dateList;
    private ListView listView;
    private TextView commitText;
    private TextView selectAllText;
    private LinearLayout selectLayout;

    private String title = "";
    /**
     * 0 lists food menus, 1 lists class timetables; read from the intent.
     */
    int state = 0;
    /**
     * 2 (the default) means picker mode accepts rows of any type.
     */
    int type = 2; // 0 图片 1 文本

    String emptyMessage;
    /**
     * Multi-select delete mode, entered by a long press.
     */
    boolean selectMode = false;
    private int selectedCount = 0;
    /**
     * Ids of the selected rows, each followed by a comma, for example "a,b,".
     */
    String selectedIds = "";

    // 课程所在的班级ID
    String courseClassId = "";
    String className = "";
    private final int initialMode = 0;
    /**
     * Picker mode: there is no add button, long press does nothing, and a tap returns the row's
     * id.
     */
    private boolean selectState = false;

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, as in the other screens.
        super.setContentView(R.layout.school_date_view);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = this;

        selectState = getIntent().getBooleanExtra("selectState", false);

        type = getIntent().getIntExtra("type", 2);
        state = getIntent().getIntExtra("state", 0);
        // Only timetable lists read the class id and name; food lists keep courseClassId as "" in
        // the request.
        if (state == 0) {
            title = getString(R.string.school_food_title);
            emptyMessage = getString(R.string.food_content_null);
        } else {
            title = getString(R.string.school_course_title);
            emptyMessage = getString(R.string.class_content_null);
            courseClassId = getIntent().getStringExtra("courseClassId");
            className = getIntent().getStringExtra("className");
        }
        setTitle(title);
        // In picker mode there is no add button.
        if (!selectState) {
            setRightView(getString(R.string.school_add), -1);
        }

        selectLayout = (LinearLayout)findViewById(R.id.select_view);
        // The delete bar stays hidden until select mode is entered.
        selectLayout.setVisibility(View.GONE);

        commitText = (TextView)findViewById(R.id.select_commit);
        selectAllText = (TextView)findViewById(R.id.select_all);
        commitText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);

        initAdapter();
        dateList = new Vector<HashMap<String, Object>>();
        listView = (ListView)findViewById(R.id.mListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        initEmptyLayout();
        loadDateList();
        // Runs on the still-empty list, where selectedCount 0 equals size 0, so it takes the
        // all-selected branch.
        updateSelectButton();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.topBar_right_layout:
                // The right button cancels select mode if it is on, and otherwise opens the add
                // menu.
                if (selectMode) {
                    selectMode = false;
                    refreshSelectMode();
                } else {
                    showAddPopup();
                }
                break;
            case R.id.select_commit:
                // Deleting needs at least one selected row.
                if (selectedCount == 0) {
                    AppUtils.showToast(context, "请先选择要删除的项目");
                } else {
                    confirmDelete();
                }
                break;
            case R.id.select_all:
                toggleSelectAll();
                break;
        }
    }

    /**
     * 获取列表数据
     */
    final void loadDateList() {
        onShowLoading();
        // The response goes to SchoolDateListLoadCallback.
        new RequestBuilder(context).setUrl(UrlConstants.getKgFoodList)
                .addParam("state", Integer.valueOf(state))
                .addParam("courseClassId", courseClassId)
                .addParam("limit", Integer.valueOf(52))
                .setCallback(new SchoolDateListLoadCallback(this)).execute();
    }

    /**
     * 数据回调
     * @param response
     */
    public void handleListResponse(ApiResponse2 response) {
        // dateList is replaced by the response records; when they are null or empty the adapter is
        // not updated and the empty state is shown.
        dateList = response.getRecords();
        if (dateList != null && dateList.size() > 0) {
            adapter.setData(dateList);
        } else {
            onShowEmpty(emptyMessage, -1);
        }
    }

    public void initAdapter() {
        // Creates the adapter only once.
        if (adapter == null) {
            adapter = new SchoolDateListAdapter(this, context, R.layout.school_date_item, dateList);
        }
    }

    /**
     * 跳转页面
     * @param parent
     * @param view
     * @param position
     * @param arg3
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        super.onItemClick(parent, view, position, arg3);
        HashMap<String, Object> data = dateList.get(position);
        String id = (String)data.get("id");
        String timeDay = (String)data.get("Name");
        int type;
        //选择模式
        if (selectState) {
            // In picker mode a row is refused when a type filter is set (not 2) and the row's type
            // differs. For example, the course editor passes type 1, so a row of type "0" shows
            // the text-format toast, while a row of type "1" returns its id.
            type = CommonData.parseIntOrZero((String)data.get("type"));
            if (this.type!= type && this.type != 2) {
                if (this.type == 1) {
                    AppUtils.showToast(context, "请选择文本格式");
                } else if (this.type == 0) {
                    AppUtils.showToast(context, "请选择图片格式");
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("id", (String)dateList.get(position).get("id"));
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            type = CommonData.parseIntOrZero((String)data.get("type"));
            // In select mode a tap toggles the row; otherwise the editor is chosen from state and
            // type.
            if (selectMode) {
                toggleItem(position);
            } else {
                Intent intent = null;
                // State 0 opens the image editor for type 0 and the food editor for type 1. State
                // 1 opens the image editor for type 0 and the course editor for type 1.
                switch(state) {
                    case 0:
                        if (type == 0) {
                            intent = new Intent(context, SchoolImageEditActivity.class);
                        } else if (type == 1) {
                            intent = new Intent(context, SchoolFoodEditActivity.class);
                        }
                        break;
                    case 1:
                        if (type == 0) {
                            intent = new Intent(context, SchoolImageEditActivity.class);
                        } else if (type == 1){
                            intent = new Intent(context, SchoolCourseEditActivity.class);
                        }
                        intent.putExtra("courseClassId", courseClassId);
                        break;
                }
                if (intent != null) {
                    intent.putExtra("id", id);
                    intent.putExtra("className",className);
                    intent.putExtra("state", state);
                    // The row's "Name" is passed as showTime; the course editor treats a non-empty
                    // showTime as an existing timetable.
                    intent.putExtra("showTime", timeDay);
                    // Request code 0 makes onActivityResult reload the list when the editor
                    // returns RESULT_OK.
                    startActivityForResult(intent, 0);
                }
            }
        }
    }

    /**
     * 显示删除提示
     */
    public void confirmDelete() {
        // SchoolDateListDialogClickListener handles the user's answer.
        showDialog(getString(R.string.school_date_del), null, null, new SchoolDateListDialogClickListener(this));
    }

    /**
     * 删除已选项目
     * @param random
     */
    public void deleteItems(String random) {
        // Sends the comma-joined ids together with state, so the server knows which kind of list
        // they belong to.
        new RequestBuilder(context).setUrl(UrlConstants.deleteFoodMenuOrCourse)
                .addParam("state", Integer.valueOf(state))
                .addParam("ids", random)
                .setCallback(new SchoolDateListSaveCallback(this))
                .execute();
    }

    /**
     * 移除选择项并刷新列表
     */
    public void removeSelected() {
        // split drops the trailing empty piece, so "a,b," gives ["a","b"].
        String[] values = selectedIds.split(",");
        for (int i = 0; i < values.length; i++) {
            String selectId = values[i];
            for (int j = 0; j < dateList.size(); j++) {
                String id = (String)dateList.get(j).get("id");
                if (selectId.equals(id)) {
                    // Only the first row with a matching id is removed; the break avoids walking a
                    // list whose indexes have just shifted.
                    dateList.remove(j);
                    break;
                }
            }
        }
        // refreshSelectMode, with selectMode now false, clears every row's mark and hides the
        // delete bar.
        selectMode = false;
        adapter.setData(dateList);
        selectedIds = "";
        refreshSelectMode();
    }

    /**
     * 长点选择
     * @param parent
     * @param view
     * @param position
     * @param id
     * @return
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only outside picker mode and when not already selecting; the pressed row becomes the
        // first selection.
        if (!selectState && !selectMode) {
            selectMode = true;
            refreshSelectMode();
            toggleItem(position);
        }
        // Returns true so the long press is consumed and no item click follows it.
        return true;
    }

    public void initEmptyLayout() {
        mEmptyLayout = new StateViewManager(this, listView);
        mEmptyLayout.setErrorClickListener(new SchoolDateListReloadClickListener(this));
        mEmptyLayout.setEmptyClickListener(new SchoolDateListRetryClickListener(this));
    }

    /**
     * 选择模式下，切换选中项
     * @param position
     */
    public void toggleItem(int position) {
        String value = (String)dateList.get(position).get("select");
        // A row counts as selected only when "select" is "1"; a missing or other value counts as
        // unselected, so toggling writes "1".
        boolean checked = TextUtils.isEmpty(value) || !value.equals("1");

        String mark = "0";
        if (checked) {
            mark = "1";
        }
        dateList.get(position).put("select", mark);
        adapter.setData(dateList);
        updateSelection();
    }

    public void updateSelection() {
        // The count and the id list are rebuilt from scratch on every call.
        StringBuffer buffer = new StringBuffer();
        selectedCount = 0;
        if (dateList != null) {
            for (int i = 0; i < dateList.size(); i++) {
                String check = (String)dateList.get(i).get("select");
                if (!TextUtils.isEmpty(check) && check.equals("1")) {
                    selectedCount++;
                    buffer.append((String)dateList.get(i).get("id")).append(",");
                }
            }
        }
        // trim removes only whitespace, so the trailing comma stays.
        selectedIds = buffer.toString().trim();
        updateSelectButton();
    }

    public void toggleSelectAll() {
        if (dateList != null) {
            String selected;
            // If every row is selected, all are cleared; otherwise all are selected. For example,
            // with 3 rows and 2 selected, all three become "1".
            if (selectedCount == dateList.size()) {
                selected = "0";
                selectedCount = 0;
            } else {
                selected = "1";
                selectedCount = dateList.size();
            }
            for (int i = 0; i < dateList.size(); i++) {
                dateList.get(i).put("select", selected);
            }
            adapter.setData(dateList);
            // Recounts from the rows, so selectedCount ends up matching the marks.
            updateSelection();
        }
    }

    /**
     * 更新操作按钮状态
     */
    public void updateSelectButton() {
        // The all-selected case is checked first, so an empty list (0 == 0) shows the unselect-all
        // label with "删除 (0)".
        if (selectedCount == dateList.size()) {
            setSelectAllText(true);
            commitText.setText("删除 (" + selectedCount + ")");
        } else if (selectedCount == 0) {
            setSelectAllText(false);
            commitText.setText("删除");
        } else {
            setSelectAllText(false);
            commitText.setText("删除 (" + selectedCount + ")");
        }
    }

    public void setSelectAllText(boolean value) {
        // true shows the unselect-all label in grey; false shows select-all in red.
        if (value) {
            selectAllText.setText(getString(R.string.invite_unselect_all));
            selectAllText.setTextColor(getResources().getColor(R.color.grey_text));
        } else {
            selectAllText.setText(getString(R.string.invite_select_all));
            selectAllText.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * 根据选择模式刷新界面
     */
    public void refreshSelectMode() {
        if (selectMode) {
            selectLayout.setVisibility(View.VISIBLE);
            setRightView(getString(R.string.cancel), -1);
        } else {
            selectLayout.setVisibility(View.GONE);
            setRightView(getString(R.string.school_add), -1);
            // Setting the count to the list size forces toggleSelectAll into its clearing branch,
            // so every row's "select" becomes "0".
            selectedCount = dateList.size();
            toggleSelectAll();
        }
        adapter.notifyDataSetChanged();
    }

    public void showAddPopup() {
        CommonPopupWindow popup = new CommonPopupWindow(context, null);
        popup.setTitle(getString(R.string.camera_title));
        popup.hideTitle();
        // SchoolDateListMenuListener handles the chosen upload item.
        popup.showItems(CommonData.buildUploadItems(), new SchoolDateListMenuListener(this));
        popup.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                // An editor started with request code 0 returned RESULT_OK, so the list is fetched
                // again.
                case 0:
                    loadDateList();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key first leaves select mode and only closes the screen when not selecting; it
        // is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectMode) {
                selectMode = false;
                refreshSelectMode();
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
