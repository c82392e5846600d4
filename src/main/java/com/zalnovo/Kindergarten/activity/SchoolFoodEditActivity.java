/*
 * Creates or edits one week's meal menu. Without a showTime extra it starts in add mode, with
 * editing on and seven day rows built by GardenModel from DateUtils dates. With a showTime extra
 * it loads the menu id from changeFoodMenu and shows it read only until the top-bar button turns
 * editing on. While editing, a tapped meal cell messages handler, which opens
 * SchoolFoodListActivity under request 0, and onMealSelected writes the chosen dish into that row.
 * Rows can also be imported from the last menu or from one picked under request 1, and save posts
 * them serialized by GardenModel.getMealContent.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.FoodMenuAdapter;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.model.DateModel;
import com.zalnovo.Kindergarten.model.GardenModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.DateUtils;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SchoolFoodEditActivity extends BaseActivity {

    Context context;
    Vector<HashMap<String, Object>> items;
    private LinearLayout importView;
    private Button periodButton;
    private Button selectButton;
    private LinearLayout dateView;
    TextView dateTimeView;
    private TextView dateDescView;
    private ImageView dateRightImage;
    private ExpandableListView listView;
    FoodMenuAdapter adapter;
    private final int viewType = 0;
    private final int editType = 1;
    /**
     * True while cells can be changed; add mode starts with it on and view mode with it off.
     */
    private boolean editing = false;
    String id;//菜单id
    /**
     * Row and meal index of the cell being picked; both are -1 until handler receives a message.
     */
    int selectedGroup = -1;
    int selectedMeal = -1;
    /**
     * Sent as addType when the previous menu is imported.
     */
    private int addType = 1;
    /**
     * Start of the week in milliseconds, set by showDays from the first row's dayTime. It is -1
     * before that, and refreshList passes it to DateUtils.getDateList either way.
     */
    long dayMillis = -1;
    /**
     * Titles by index: 0 for viewing, 1 for editing, 2 for adding.
     */
    private String[] titles = {"伙食菜单", "编辑菜单", "添加菜单"};
    /**
     * Set in add mode; it keeps the add title and makes back close the page instead of leaving
     * edit mode.
     */
    private boolean isNew = false;
    private String showTime;//界面显示的时间，仅对修改有效


    /**
     * Messages come from FoodMenuClickListener with arg1 = row in items and arg2 = index into
     * GardenModel.mealIDS. The pair is kept so onMealSelected can write the chosen dish back into
     * that cell. The picker returns under request code 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            selectedGroup = msg.arg1;
            selectedMeal = msg.arg2;
            Intent intent = new Intent(context, SchoolFoodListActivity.class);
            // Passes the picker the dish id already stored in that cell, looked up by the meal's
            // id key, together with the list height.
            intent.putExtra("id", (String) items.get(selectedGroup).get(GardenModel.mealIDS[selectedMeal]));
            intent.putExtra("height", listView.getHeight());
            startActivityForResult(intent, 0);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_expandlist);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        context = this;
        dateView = (LinearLayout) findViewById(R.id.date_view);
        dateView.setOnClickListener(this);
        dateTimeView = (TextView) findViewById(R.id.date_time);
        dateDescView = (TextView) findViewById(R.id.date_desc);
        dateDescView.setText(getString(R.string.school_food_desc));
        dateRightImage = (ImageView) findViewById(R.id.date_right_img);
        importView = (LinearLayout) findViewById(R.id.import_view);
        periodButton = (Button) findViewById(R.id.input_period);
        periodButton.setOnClickListener(this);
        selectButton = (Button) findViewById(R.id.input_select);
        selectButton.setOnClickListener(this);
        // initList runs before the extras are read because the add branch calls showDays, which
        // needs the adapter, the list view and the state view.
        initList();
        //获取参数，根据参数对界面UI修改，数据初始化
        showTime = getIntent().getStringExtra("showTime");
        if (TextUtils.isEmpty(showTime)) {
            //新增状态
            isNew = true;
            setTitle(titles[2]);
            editing = true;
            // Both the day list and the date label below are built from -1L.
            List<DateModel> list = DateUtils.getDateList(context, -1L);
            items = new GardenModel().getTimeData(list);
            dateTimeView.setText(DateUtils.getDateText(context, -1L));
            showDays();
        } else {
            //浏览或编辑
            id = getIntent().getStringExtra("id");
            editing = false;
            // Loads with flag 1 and error false; the reply goes to SchoolFoodEditRefreshCallback.
            loadMenu(id, 1, false);
        }
        // The adapter's editable state, the title and the visible rows are set from the mode
        // chosen above.
        adapter.setEditable(editing);
        updateTitle();
        updateViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBar_right_layout:
                // The same top-bar button saves while editing; otherwise it turns editing on and
                // rebuilds the list.
                if (editing) {//保存
                    save();
                } else {//编辑
                    editing = !editing;
                    refreshList();
                    updateTitle();
                    updateViews();
                }
                break;
            case R.id.date_view:
                // The date can be changed only for a new menu, and only while editing.
                if (TextUtils.isEmpty(showTime) && editing) {
                    showDatePicker();
                }
                break;
            case R.id.input_period:
                loadLastMenu();
                break;
            case R.id.input_select:
                Intent intent = new Intent(context, SchoolDateListActivity.class);
                intent.putExtra("state", 0);
                intent.putExtra("type", 1);
                intent.putExtra("selectState", true);
                startActivityForResult(intent, 1);
                break;
        }
    }

    public void refreshList() {
        // Any row count other than 7 sends the current rows to GardenModel.getTimeData together
        // with a fresh date list from dayMillis; for example, 5 loaded rows take this path.
        if (items == null || items.size() != 7) {
            AppUtils.log("mLists  mLists.size==" + (items == null ? 0 : items.size()));
            List<DateModel> list = DateUtils.getDateList(context, dayMillis);
            items = new GardenModel().getTimeData(items, list, "");
        }
        adapter.setData(items);
        adapter.setEditable(editing);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //设定初始化展开ExpandableListView
        for (int j = 0; j < adapter.getGroupCount(); j++) {
            listView.expandGroup(j);
        }
    }

    private void initList() {
        items = new Vector<HashMap<String, Object>>();
        listView = (ExpandableListView) findViewById(R.id.expandListView);
        adapter = new FoodMenuAdapter(context, items);
        // The adapter posts meal-cell taps to handler.
        adapter.setHandler(handler);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new SchoolFoodEditGroupClickBlocker(this));
        initEmptyLayout();
    }

    /**
     * error is only passed on to SchoolFoodEditRefreshCallback: false for the first load and true
     * for an import.
     */
    final void loadMenu(String id, int type, boolean error) {
        showLoading();
        new FlowerHelper.RequestBuilder(context).setUrl(UrlConstants.changeFoodMenu).addParam("id", id).addParam("importFlag", type).setCallback(new SchoolFoodEditRefreshCallback(this, error)).execute();
    }


    private void loadLastMenu() {
        showLoading();
        // The reply goes to SchoolFoodEditSuccessCallback.
        new FlowerHelper.RequestBuilder(context).setUrl(UrlConstants.getLastOneFoodMenu).addParam("addType", addType).setCallback(new SchoolFoodEditSuccessCallback(this)).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://菜单选择
                    onMealSelected(data);
                    break;
                case 1://导入选择
                    onImportSelected(data);
                    break;
            }
        }
    }

    public void onMealSelected(Intent data) {
        if (data != null) {
            // A result that arrives before any cell was picked is only logged.
            if (selectedGroup != -1) {
                String content = data.getStringExtra("content");
                String id = data.getStringExtra("id");
                AppUtils.log("RESULT_OK content==" + content);
                AppUtils.log("RESULT_OK id==" + id);
                HashMap<String, Object> group = items.get(selectedGroup);
                // Writes the dish name and id into the cell's name key and id key, taken from
                // GardenModel.meals and GardenModel.mealIDS.
                group.put(GardenModel.meals[selectedMeal], content);
                group.put(GardenModel.mealIDS[selectedMeal], id);
                adapter.setData(items);
                adapter.notifyDataSetChanged();
            } else {
                AppUtils.log("RESULT_OK group==" + selectedGroup);
            }
        } else {
            AppUtils.log("RESULT_OK data==null");
        }
    }

    public void onImportSelected(Intent data) {
        if (data != null) {
            String id = data.getStringExtra("id");
            // An imported menu is loaded by its id with flag 1, the same call as the first load
            // but with error true.
            loadMenu(id, 1, true);
        }
    }

    public void save() {
        // No menu id means the add url, otherwise the update url; id is sent in both cases.
        String url = TextUtils.isEmpty(id) ? UrlConstants.addFoodMenu : UrlConstants.updateFoodMenu;
        // Reads the first row's dayTime, so items must hold at least one row.
        String firstTime = (String) items.get(0).get("dayTime");
        String content = new GardenModel().getMealContent(items);
        // When GardenModel returns null content, the save stops and a toast is shown instead.
        if (content == null) {
            AppUtils.showToast(context, getString(R.string.school_food_null));
        } else {
            showLoading();
            new FlowerHelper.RequestBuilder(context).setUrl(url).addParam("id", id).addParam("firstTime", firstTime).addParam("content", content).setCallback(new SchoolFoodEditSaveCallback(this)).execute();
        }
    }

    public void showDatePicker() {
        View view = View.inflate(this, R.layout.common_dialog_time, null);
        // The picked date goes to SchoolFoodEditDateChangeListener.
        dateSelect(view, getString(R.string.school_select_date), "", new SchoolFoodEditDateChangeListener(this));
    }

    public void showDays() {
        if (items != null && items.size() > 0) {
            // dayMillis changes only when the first row has dayTime; otherwise it keeps its last
            // value.
            if (items.get(0).containsKey("dayTime")) {
                String firstTime = (String) items.get(0).get("dayTime");
                Date date = AppUtils.parseDate(firstTime);
                dayMillis = date.getTime();
                AppUtils.log("millisecond===" + dayMillis);
            }
            adapter.setData(items);
            adapter.setEditable(editing);
            adapter.notifyDataSetChanged();
            //设定初始化展开ExpandableListView
            for (int j = 0; j < adapter.getGroupCount(); j++) {
                listView.expandGroup(j);
            }
        } else {
            // With no rows the empty state is shown with the food_content_null text.
            onShowEmpty(getString(R.string.food_content_null), -1);
        }
    }

    public void initEmptyLayout() {
        mEmptyLayout = new StateViewManager(this, listView);
        // The error view and the empty view each get their own click listener.
        mEmptyLayout.setErrorClickListener(new SchoolFoodEditFirstClickListener(this));
        mEmptyLayout.setEmptyClickListener(new SchoolFoodEditSecondClickListener(this));
    }

    public void updateTitle() {
        if (editing) {
            setRightView(getString(R.string.common_save), -1);
            // In add mode the title stays as initView set it; only the right button text changes.
            if (!isNew) {
                setTitle(titles[1]);
            }
        } else {
            setRightView(getString(R.string.school_edit), -1);
            if (!isNew) {
                setTitle(titles[0]);
            }
        }
    }

    public void updateViews() {
        if (editing) {
            dateView.setVisibility(View.VISIBLE);
            importView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
            importView.setVisibility(View.GONE);
        }
        // A loaded menu shows its fixed showTime with no arrow, matching onClick, which refuses
        // the date picker when showTime is set.
        if (!TextUtils.isEmpty(showTime)) {
            dateTimeView.setText(showTime);
            dateRightImage.setVisibility(View.GONE);
        } else {
            dateRightImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; exitEdit decides between leaving edit mode and closing the
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitEdit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //退出编辑状态，不在编辑状态时关闭页面
    public void exitEdit() {
        // Leaving edit mode does not reload, so cells changed in this session stay in items as
        // shown.
        if (editing && !isNew) {
            editing = !editing;
            adapter.setEditable(editing);
            adapter.notifyDataSetChanged();
            updateTitle();
            updateViews();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
        // items is emptied when the screen is destroyed.
        if (items != null) {
            items.clear();
        }
    }
}
