/*
 * Form for adding or editing one student. A non-empty "userId" extra selects edit mode: the
 * student is loaded from UrlConstants.getOneStudent and fillForm fills the fields, the parent list
 * and the avatar. Without it the form starts in add mode with the class taken from extras, male
 * preselected and the portrait and parent section hidden. Saving posts name, birthday, sex and
 * classId, plus studentId when known, to editStudent or addStudent. Parents open in
 * SchoolParentEditActivity (request editMode, 0) and a long press confirms deleteParent. The class
 * comes from CommonListActivity (request 2020).
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.http.FlowerHelper.RequestBuilder;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SchoolStudentEditActivity extends BaseActivity {

    Context activityContext;

    private RelativeLayout roleView;
    private RelativeLayout nameView;
    private RelativeLayout phoneView;
    private RelativeLayout classView;
    private RelativeLayout sexView;
    private RelativeLayout birthdayView;
    private RelativeLayout eduView;
    private RelativeLayout dutyView;
    private LinearLayout briefView;

    private TextView roleHintText;
    private TextView classText;
    TextView birthdayText;
    private TextView eduText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText dutyEdit;
    private EditText briefEdit;

    private RadioButton manRadio;
    private RadioButton ladyRadio;

    private ImageView avatarImage;

    private View classLine;
    private ListView parentListView;
    private RelativeLayout addParentView;
    private Button addParentButton;

    protected BaseListAdapter2<HashMap<String, Object>> parentAdapter;

    /**
     * 添加或编辑家长的请求码
     */
    private final int editMode = 0;

    /**
     * True when no "userId" extra arrived; switches the save URL and hides the parent section.
     */
    boolean isAddMode = false;

    /**
     * Position of the long-pressed parent, kept for deleteParent after the dialog is confirmed; -1
     * before any long press.
     */
    int selectedIndex = -1;
    /**
     * Student record read by fillForm; while null, fillForm only refreshes the parent section.
     */
    Map<String, Object> studentInfo;

    /**
     * Empty in add mode; save sends it as "studentId" only when non-empty.
     */
    String studentId = "";

    /**
     * Set from extras in add mode, from the record in edit mode or by the class picker; save
     * refuses to send an empty value.
     */
    private String classId = "";
    private String className = "";

    /**
     * 列表数据
     */
    Vector<HashMap<String, Object>> parentList;
    /**
     * exitPage returns RESULT_OK to the caller only when this is true.
     */
    boolean hasChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate so the base class runs with the views already
        // inflated.
        setContentView(R.layout.contact_edit_student);

        super.onCreate(savedInstanceState);

        activityContext = this;

        initViews();
    }

    private void initViews() {

        setTitle(getString(R.string.school_student_edit));
        setRightView(getString(R.string.save), -1);

        avatarImage = (ImageView) findViewById(R.id.contact_image);

        roleView = (RelativeLayout) findViewById(R.id.role_view);
        roleView.setOnClickListener(this);
        nameView = (RelativeLayout) findViewById(R.id.name_view);
        phoneView = (RelativeLayout) findViewById(R.id.phone_view);
        classLine = findViewById(R.id.class_line);
        classView = (RelativeLayout) findViewById(R.id.class_view);
        classView.setOnClickListener(this);

        sexView = (RelativeLayout) findViewById(R.id.sex_view);
        birthdayView = (RelativeLayout) findViewById(R.id.birthday_view);
        birthdayView.setOnClickListener(this);
        eduView = (RelativeLayout) findViewById(R.id.edu_view);
        eduView.setOnClickListener(this);
        dutyView = (RelativeLayout) findViewById(R.id.duty_view);
        briefView = (LinearLayout) findViewById(R.id.brief_view);

        nameEdit = (EditText) findViewById(R.id.edit_name_text);
        classText = (TextView) findViewById(R.id.edit_class_text);
        birthdayText = (TextView) findViewById(R.id.edit_birthday_text);

        // Rows of the shared contact layout that a student does not use are hidden.
        roleView.setVisibility(View.GONE);
        phoneView.setVisibility(View.GONE);
        eduView.setVisibility(View.GONE);
        dutyView.setVisibility(View.GONE);
        briefView.setVisibility(View.GONE);

        ladyRadio = (RadioButton) findViewById(R.id.edit_radio_lady);
        manRadio = (RadioButton) findViewById(R.id.edit_radio_man);

        addParentView = (RelativeLayout) findViewById(R.id.add_view);
        addParentButton = (Button) findViewById(R.id.add_btn);
        addParentButton.setOnClickListener(this);

        parentListView = (ListView) findViewById(R.id.mListView);
        parentList = new Vector<>();
        initAdapter();
        parentListView.setAdapter(parentAdapter);
        parentListView.setOnItemClickListener(this);
        parentListView.setOnItemLongClickListener(this);

        // The presence of this extra alone decides between edit and add mode.
        studentId = getIntent().getStringExtra("userId");
        if (!TextUtils.isEmpty(studentId)) {
            //编辑学生
            loadStudent(studentId);
            TextView phoneHintTex = (TextView) findViewById(R.id.phone_hint_text);
            phoneHintTex.setText(getString(R.string.school_phone_hint));
        } else {
            isAddMode = true;
            classId = getIntent().getStringExtra("classId");
            className = getIntent().getStringExtra("className");
            classText.setText(className);
            manRadio.setChecked(true);//默认勾选男性

            View portraitView = findViewById(R.id.portrait_view);
            portraitView.setVisibility(View.GONE);
        }

        // For default role id 6 the class row is hidden, so classId can only come from the extras
        // or the loaded record.
        if (preferences.getDefaultRoleId() == 6) {
            //角色为6时隐藏班级栏
            classLine.setVisibility(View.GONE);
            classView.setVisibility(View.GONE);
        }

        updateParentVisibility();
    }

    public void loadStudent(String studentId) {
        showLoading();

        // Runs with the loading indicator shown; the handler gets this activity.
        new RequestBuilder(activityContext)
                .setUrl(UrlConstants.getOneStudent)
                .addParam("id", studentId)
                .setCallback(new SchoolStudentEditRequestHandler(this))
                .execute();
    }

    /**
     * Sex "0" checks male and any other value checks lady; the record must contain "sex".
     */
    public void fillForm() {
        if (studentInfo != null) {
            nameEdit.setText((String) studentInfo.get("Name"));
            classText.setText((String) studentInfo.get("className"));
            String sex = (String) studentInfo.get("sex");
            if (sex.equals("0")) {
                manRadio.setChecked(true);
            } else {
                ladyRadio.setChecked(true);
            }

            birthdayText.setText((String) studentInfo.get("birthday"));

            classId = (String) studentInfo.get("classId");

            String parents_json = ((String) studentInfo.get("genearchList"));
            if (!TextUtils.isEmpty(parents_json)) {
                // The parsed list replaces parentList, but the adapter receives it only when it
                // has at least one entry.
                parentList = JsonParser.parseList(parents_json);
                if (parentList != null && parentList.size() > 0) {
                    parentAdapter.setData(parentList);
                }
            }

            String url = (String) studentInfo.get("imgUrl");
            // Portrait shown with the default icon as placeholder.
            options = ImageLoaderHelper.getLoader(this).buildDefaultOptions(R.drawable.common_portrait_default);
            ImageLoaderHelper.getLoader(activityContext).display(url, avatarImage, options);
        }
        // Runs whether or not a record exists, so the parent section always matches isAddMode.
        updateParentVisibility();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBar_right_layout://保存
                save();
                break;
            case R.id.topBar_left_layout://返回
                exitPage();
                break;
            // In this activity the confirm dialog is opened only by a long press on a parent, so
            // OK means deleting that parent.
            case R.id.confirm_ok://确定删除家长
                dismissDialog();
                deleteParent();
                break;
            case R.id.class_view://选择班级
                Intent classIntent = new Intent(activityContext, CommonListActivity.class);
                classIntent.putExtra("title", getString(R.string.school_info_class));
                classIntent.putExtra("content", classText.getText().toString().trim());
                classIntent.putExtra("other", 1);
                classIntent.putExtra("id", classId);
                // 2020 is both the list type and the request code; the result map carries
                // className and classId.
                classIntent.putExtra("type", 2020);
                startActivityForResult(classIntent, 2020);
                break;
            case R.id.birthday_view:
                showBirthdayPicker();
                break;
            case R.id.add_btn:
                Intent intent = new Intent(activityContext, SchoolParentEditActivity.class);
                // No parent map is passed, so the editor starts empty for the given student.
                intent.putExtra("id", studentId);
                startActivityForResult(intent, editMode);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored before the dialog because the OK click has no list position.
        selectedIndex = position;
        showDialog(getString(R.string.school_del_parent), true);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Intent intent = new Intent(activityContext, SchoolParentEditActivity.class);
        // The tapped parent's map goes to the editor under CommonData.mapsKey.
        intent.putExtra(CommonData.mapsKey, parentList.get(position));
        intent.putExtra("id", studentId);
        startActivityForResult(intent, editMode);
    }

    public void save() {
        String url = UrlConstants.editStudent;
        if (isAddMode) {
            url = UrlConstants.addStudent;
        }
        String sex;
        // Same mapping as fillForm: "1" for lady, "0" otherwise.
        if (ladyRadio.isChecked()) {
            sex = "1";
        } else {
            sex = "0";
        }
        String errInfo = "";
        String name = nameEdit.getText().toString().trim();
        String birthday = birthdayText.getText().toString().trim();

        // Name is checked before class, so only the first missing field is reported.
        if (TextUtils.isEmpty(name)) {
            errInfo = getString(R.string.school_student_name);
        } else if (TextUtils.isEmpty(classId)) {
            errInfo = getString(R.string.school_class_name);
        } else {
            showLoading();
            RequestBuilder builder = new RequestBuilder(activityContext);
            if (!TextUtils.isEmpty(studentId)) {
                builder.addParam("studentId", studentId);
            }
            builder.setUrl(url)
                    .addParam("Name", name)
                    .addParam("birthday", birthday)
                    .addParam("sex", sex)
                    .addParam("classId", classId)
                    .setCallback(new SchoolStudentEditSaveHandler(this))
                    .execute();
        }
        if (!TextUtils.isEmpty(errInfo)) {
            AppUtils.showToast(activityContext, errInfo);
        }
    }

    public void initAdapter() {
        // Created once, bound to the vector that parentList refers to at that moment.
        if (parentAdapter == null) {
            parentAdapter = new SchoolStudentEditAdapter(this, activityContext,
                    R.layout.contact_parent_item, parentList);
        }
    }

    public void deleteParent() {
        showLoading();
        // Reads the parent at the index stored by the long press.
        String userId = (String) parentList.get(selectedIndex).get("userId");
        new RequestBuilder(activityContext)
                .setUrl(UrlConstants.deleteUsereditGenearch)
                .addParam("studentId", studentId)
                .addParam("userId", userId)
                .setCallback(new SchoolStudentEditDeleteHandler(this))
                .execute();
    }

    public void updateParentVisibility() {
        // In add mode studentId is still empty, so parents cannot be listed or added yet.
        if (isAddMode) {
            parentListView.setVisibility(View.GONE);
            addParentView.setVisibility(View.GONE);
        } else {
            parentListView.setVisibility(View.VISIBLE);
            addParentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A missing result intent is ignored.
            if (data == null) {
                return;
            }
            // Read before the switch; only the class branch uses it.
            HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra(CommonData.mapsKey);

            switch (requestCode) {
                case 2020:
                    classText.setText((String) map.get("className"));
                    classId = (String) map.get("classId");
                    break;
                case editMode://添加或编辑家长后
                    if (data != null) {
                        // The editor returns the student id and the student is reloaded so the
                        // parent list shows the change.
                        studentId = data.getStringExtra("id");
                        loadStudent(studentId);
                    }
                    break;
            }
        }
    }

    public void showBirthdayPicker() {
        String time = birthdayText.getText().toString().trim();
        View view = View.inflate(this, R.layout.common_dialog_time, null);
        // The current birthday text is the dialog's starting value; the listener gets this
        // activity.
        dateSelect(view, getString(R.string.user_birthday), time, new SchoolStudentEditBirthdayListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context reference is dropped once the activity is destroyed.
        activityContext = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press, repeats included, goes through exitPage.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitPage() {
        if (hasChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
