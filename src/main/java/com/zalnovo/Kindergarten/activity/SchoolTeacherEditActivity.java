/*
 * Lets a school user add a new teacher or edit an existing one. initViews picks the mode from the
 * "userId" intent extra: with an id it requests that teacher's record, and fillData copies
 * teacherInfo into the form once it is set; without an id the form starts empty in add mode. The
 * role, class and education rows open CommonListActivity, and onActivityResult writes the picked
 * values back. roleType, through updateClassVisibility, decides whether the class row shows and
 * what classId holds. save checks the form and posts it to the add or the edit URL.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 老师信息编辑页面
 */
public class SchoolTeacherEditActivity extends BaseActivity {
    /**
     * Points at this activity and is used for intents, toasts and requests; it is set to null in
     * onDestroy.
     */
    Context activityContext;
    private TextView phoneText;
    private RelativeLayout roleView, nameView, phoneView, classView, sexView,
            birthdayView, eduView, dutyView;
    private LinearLayout briefView;
    private TextView roleText, classText, eduText;
    TextView birthdayText;
    private EditText nameEdit, phoneEdit, dutyEdit, briefEdit;
    private ImageView portraitImage;
    private RadioButton manRadio, ladyRadio;
    private String userId;
    /**
     * The loaded teacher's record, keyed by the server's field names; fillData does nothing while
     * it is null.
     */
    Map<String, Object> teacherInfo;
    private String classId;
    private String roleId;
    /**
     * Drives the class row: 0 hides it and sets classId to "0", 2 shows it without the hint and
     * empties classId, and any other value shows it with the hint. save requires a class only when
     * the value is 1.
     */
    private int roleType = 1;

    /**
     * True only when no "userId" extra arrived. It selects the addTeacher URL and turns on the
     * phone checks in save.
     */
    private boolean addMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.contact_edit_teacher);
        super.onCreate(savedInstanceState);
        activityContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();

    }

    private void initViews() {
        String title = getString(R.string.school_teacher_edit);
        setTitle(title);
        setRightView(getString(R.string.save), -1);

        portraitImage = (ImageView) findViewById(R.id.contact_image);
        roleView = (RelativeLayout) findViewById(R.id.role_view);
        roleView.setOnClickListener(this);
        nameView = (RelativeLayout) findViewById(R.id.name_view);
        phoneView = (RelativeLayout) findViewById(R.id.phone_view);
        classView = (RelativeLayout) findViewById(R.id.class_view);
        classView.setOnClickListener(this);
        sexView = (RelativeLayout) findViewById(R.id.sex_view);
        birthdayView = (RelativeLayout) findViewById(R.id.birthday_view);
        birthdayView.setOnClickListener(this);
        eduView = (RelativeLayout) findViewById(R.id.edu_view);
        eduView.setOnClickListener(this);
        dutyView = (RelativeLayout) findViewById(R.id.duty_view);
        briefView = (LinearLayout) findViewById(R.id.brief_view);

        roleText = (TextView) findViewById(R.id.edit_role_text);
        nameEdit = (EditText) findViewById(R.id.edit_name_text);
        phoneEdit = (EditText) findViewById(R.id.edit_phone_text);
        classText = (TextView) findViewById(R.id.edit_class_text);
        birthdayText = (TextView) findViewById(R.id.edit_birthday_text);
        eduText = (TextView) findViewById(R.id.edit_edu_text);
        dutyEdit = (EditText) findViewById(R.id.edit_duty_text);
        briefEdit = (EditText) findViewById(R.id.edit_brief_text);

        // Phone entry starts disabled and is enabled again only in add mode.
        phoneEdit.setEnabled(false);
        phoneText = (TextView) findViewById(R.id.phone_text);
        ladyRadio = (RadioButton) findViewById(R.id.edit_radio_lady);
        manRadio = (RadioButton) findViewById(R.id.edit_radio_man);

        userId = getIntent().getStringExtra("userId");
        // Edit mode: the phone number is shown read-only and tapping its row opens the call dialog
        // instead of editing.
        if (!TextUtils.isEmpty(userId)) {
            loadTeacher(userId);
            // case 更改联系电话，非编辑
            ((TextView) findViewById(R.id.phone_hint_text)).setText(getString(R.string.school_phone_hint));
            phoneView.setOnClickListener(this);
            phoneEdit.setVisibility(View.GONE);
            phoneText.setVisibility(View.VISIBLE);
        } else {
            addMode = true;
            phoneEdit.setEnabled(true);
            // A new teacher has no portrait, so the portrait row is hidden in add mode.
            findViewById(R.id.portrait_view).setVisibility(View.GONE);
        }
        // Runs with the default roleType of 1, so the class row and its hint show until a role is
        // known.
        updateClassVisibility();
    }

    /**
     * Copies teacherInfo into every field and stores classId, roleId and userId, which are the ids
     * that save sends.
     */
    public void fillData() {
        if (teacherInfo != null) {
            roleText.setText(((String) teacherInfo.get("roleName")));
            nameEdit.setText(((String) teacherInfo.get("Name")));
            phoneEdit.setText(((String) teacherInfo.get("mobile")));
            phoneText.setText(((String) teacherInfo.get("mobile")));
            classText.setText(((String) teacherInfo.get("className")));
            // "0" means male. save sends 0 for male and 1 for female, matching this mapping.
            if (((String) teacherInfo.get("sex")).equals("0")) {
                manRadio.setChecked(true);
            } else {
                ladyRadio.setChecked(true);
            }
            birthdayText.setText(((String) teacherInfo.get("birthday")));
            eduText.setText(((String) teacherInfo.get("degrees")));
            dutyEdit.setText(((String) teacherInfo.get("position")));
            briefEdit.setText(((String) teacherInfo.get("profile")));
            classId = (String) teacherInfo.get("classId");
            roleId = (String) teacherInfo.get("roleId");
            userId = (String) teacherInfo.get("userId");
            String url = (String) teacherInfo.get("imgUrl");
            options = ImageLoaderHelper.getInstance(this)
                    .buildOptions(R.drawable.common_portrait_default);
            ImageLoaderHelper.getInstance(activityContext)
                    .displayImage(url, portraitImage, options);
            String roleTypeStr = (String) teacherInfo.get("roleType");
            if (!TextUtils.isEmpty(roleTypeStr)) {
                try {
                    roleType = Integer.parseInt(roleTypeStr);
                    // updateClassVisibility overwrites the classId read above, giving "0" for type
                    // 0 and "" for type 2.
                    updateClassVisibility();
                    // The loaded classes of a roleType-2 teacher stay; only a role change clears them.
                    if (roleType == 2) classId = (String) teacherInfo.get("classId");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle its own clicks first.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.topBar_right_layout:
            save();
            break;
        case R.id.role_view:
            Intent i = new Intent(activityContext, CommonListActivity.class);
            i.putExtra("title",getString(R.string.school_info_role));
            // The request code is also sent as "type"; the same number picks the branch in
            // onActivityResult.
            i.putExtra("type", 2021);
            i.putExtra("id", roleId);
            i.putExtra("content", roleText.getText().toString().trim());
            startActivityForResult(i, 2021);
            break;
        case R.id.class_view:
            // Classes depend on the role, so the class list stays closed until a role id exists.
            if (TextUtils.isEmpty(roleId)) {
                AppUtils.showToast(activityContext, "请先选择角色");
                return;
            }
            Intent ii = new Intent(activityContext, CommonListActivity.class);
            ii.putExtra("title",getString(R.string.school_info_class));
            ii.putExtra("content", classText.getText().toString().trim());
            // Passes roleType as "other" so the list activity receives the chosen role type.
            ii.putExtra("other", roleType);
            ii.putExtra("id", classId);
            ii.putExtra("type", 2020);
            startActivityForResult(ii, 2020);
            break;
        case R.id.birthday_view:
            showBirthdayPicker();
            break;
        case R.id.edu_view:
            Intent ie = new Intent(activityContext, CommonListActivity.class);
            ie.putExtra("title",getString(R.string.school_edu));
            ie.putExtra("content", eduText.getText().toString().trim());
            ie.putExtra("type", 2019);
            startActivityForResult(ie, 2019);
            break;
        // This row has a click listener only in edit mode, set in initViews.
        case R.id.phone_view:
            showPhoneDialog();
            break;
        default:
            break;
        }
    }

    public void showBirthdayPicker() {
        // The current birthday text is handed to dateSelect as the starting value of the picker.
        String renZiDate = birthdayText.getText().toString().trim();
        View dialogView = View.inflate(this, R.layout.common_dialog_time, null);
        SchoolTeacherEditBirthdayListener listener = new SchoolTeacherEditBirthdayListener(this);

         dateSelect(dialogView, getString(R.string.user_birthday), renZiDate, listener);
    }

    /**
     * 列表选中后回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without data changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) data
                    .getSerializableExtra(CommonData.mapsKey);
            switch (requestCode) {
            case 2021:
                roleText.setText((String) map.get("roleName"));
                String id = (String) map.get("roleId");
                // Picking a different role drops the chosen class, since classes depend on the
                // role.
                if (!id.equals(roleId)) {
                    roleId = id;
                    classText.setText("");
                    classId = null;
                }
                // Example: the same role is picked again with roleType "2" and classId "5".
                // updateClassVisibility sets "", then "5" is restored. After a role change classId
                // is already null, so it stays "".
                String keptClassId = classId;
                String roleTypeStr = (String) map.get("roleType");
                if (!TextUtils.isEmpty(roleTypeStr)) {
                    try {
                        roleType = Integer.parseInt(roleTypeStr);
                        updateClassVisibility();
                        if (roleType == 2 && keptClassId != null) classId = keptClassId;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                break;
            // Class pick: both the shown name and the id sent by save are updated.
            case 2020:
                classText.setText((String) map.get("className"));
                classId = (String) map.get("classId");
                break;
            // Education is stored only as the shown title; save sends that text as "degrees".
            case 2019:
                eduText.setText((String) map.get("title"));

                break;
            default:
                break;
            }

        }
    }

    /**
     * Must run after roleType changes. It both toggles the class views and resets classId, so
     * callers that want to keep a class restore it afterwards.
     */
    public void updateClassVisibility() {
        if (roleType == 0) {
            classView.setVisibility(View.GONE);
            findViewById(R.id.class_line).setVisibility(View.GONE);
            classId = "0";
        } else if (roleType == 2) {
            classView.setVisibility(View.VISIBLE);
            findViewById(R.id.class_line).setVisibility(View.VISIBLE);
            findViewById(R.id.class_hint_text).setVisibility(View.INVISIBLE);
            classId = "";
        } else {
            classView.setVisibility(View.VISIBLE);
            findViewById(R.id.class_line).setVisibility(View.VISIBLE);
            findViewById(R.id.class_hint_text).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any later use of activityContext, such as a late callback that toasts, receives null.
        activityContext = null;
    }

    /**
     * 获取老师信息
     */
    public void loadTeacher(String userId) {
        // Shows the loading state and requests one teacher by id; the response goes to
        // SchoolTeacherEditRequestHandler.
        showLoading();
        FlowerHelper.RequestBuilder builder = new FlowerHelper.RequestBuilder(
                activityContext)
                .setUrl(UrlConstants.getOneTeacher)
                .addParam("id",userId)
                .setCallback(new SchoolTeacherEditRequestHandler(this));
        builder.execute();
    }



    /**
     * 保存老师信息
     */
    public void save() {
        // Reads every field, runs the checks in order and sends a request only when all pass;
        // otherwise it shows one toast.
        String url = addMode ? UrlConstants.addTeacher
                : UrlConstants.editTeacher;
        String role = roleText.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        String birthday = birthdayText.getText().toString().trim();
        // Female is sent as 1 and male as 0; when neither radio is checked, 0 is sent.
        int sex = ladyRadio.isChecked() ? 1 : 0;
        String phone = phoneEdit.getText().toString().trim();
        String brief = briefEdit.getText().toString().trim();
        String duty = dutyEdit.getText().toString().trim();
        String edu = eduText.getText().toString().trim();

        // The first failing check sets the message and the rest are skipped.
        String showError = "";
        if (TextUtils.isEmpty(roleId)) {
            showError = "请先选择角色";
        } else if (TextUtils.isEmpty(name)) {
            showError = "请输入姓名";
        } else if (TextUtils.isEmpty(phone) && addMode) {
            showError = "请先输入手机号";
        } else if (phone.length() != 11 && addMode) {
            showError = getString(R.string.login_username_error);
        } else if (TextUtils.isEmpty(classId) && roleType == 1) {
            showError = "请先选择班级";
        } else {
            showLoading();
            // In add mode userId is null. In edit mode "mobile" still carries the loaded number,
            // because fillData put it into phoneEdit.
            FlowerHelper.RequestBuilder builder = new FlowerHelper.RequestBuilder(
                    activityContext).setUrl(url).addParam("userId", userId)
                    .addParam("Name", name).addParam("roleId", roleId)
                    .addParam("classId", classId).addParam("sex", sex)
                    .addParam("mobile", phone).addParam("birthday", birthday)
                    .addParam("degrees", edu).addParam("position", duty)
                    .addParam("profile", brief).setCallback(new SchoolTeacherEditSaveHandler(this));
            builder.execute();
        }

        if (!TextUtils.isEmpty(showError)) {
            AppUtils.showToast(activityContext, showError);
        }
    }

    public void showServiceDialog() {
        showDialog(getString(R.string.school_service_prompt), "拨打", null,
                new SchoolTeacherEditDialogClickListener(this));
    }

    /**
     * Opened from the phone row in edit mode; the "拨打" action is handled by
     * SchoolTeacherEditDialogCallListener.
     */
    public void showPhoneDialog() {
        showDialog(getString(R.string.school_service_prompt1), "拨打", null,
                new SchoolTeacherEditDialogCallListener(this));
    }

}
