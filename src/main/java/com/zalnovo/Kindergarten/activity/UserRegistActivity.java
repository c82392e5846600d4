/*
 * Runs the registration screen: requestCode checks the phone number, greys out and disables the
 * get-code view with a one-second Timer countdown, and posts the phone to the verification-code
 * endpoint. commit checks the fields in a fixed order and posts the registration with
 * RegistSuccessCallback. onClick keeps the two sex checkboxes opposite each other and stores the
 * choice in sex as 1 or 0. startCountdown, the scheduled RegistCountdownTask and stopCountdown
 * share the countdown fields; stopCountdown cancels the timer and restores the view so a new code
 * can be requested.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.Timer;

public class UserRegistActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    private EditText phoneEdit, smsEdit, usernameEdit, kindergartenEdit;
    EditText passwordEdit;
    private TextView getCodeView;
    private CheckBox ladyCheck, manCheck, agreeCheck;
    private TextView userInfoView;

    // 倒计时相关值
    private Timer countdownTimer;
    private int countdownSeconds = 60;
    TextView countdownView;
    /**
     * Starts at countdownSeconds (60), and stopCountdown puts it back to 60, so each new countdown
     * begins from the full count.
     */
    int remainingSeconds = countdownSeconds;
    // 性别：1 为女，0 为男
    private int sex = 1;
    // 密码输入框监听器
    TextWatcher passwordWatcher = new PasswordLengthWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_regist_view);
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
    }

    private void initViews() {
        this.setTitle(context.getString(R.string.regist));

        phoneEdit = (EditText) this.findViewById(R.id.et_phone_number);
        smsEdit = (EditText) this.findViewById(R.id.editText_sms);
        usernameEdit = (EditText) this.findViewById(R.id.et_username);
        kindergartenEdit = (EditText) this.findViewById(R.id.kindergarten_name);
        passwordEdit = (EditText) this.findViewById(R.id.et_user_password);
        ladyCheck = (CheckBox) this.findViewById(R.id.cb_lady);
        manCheck = (CheckBox) this.findViewById(R.id.cb_man);
        agreeCheck = (CheckBox) this.findViewById(R.id.ok_user);

        userInfoView = (TextView) this.findViewById(R.id.read_user_info);

        getCodeView = (TextView) this.findViewById(R.id.user_getcode);

        getCodeView.setOnClickListener(this);
        manCheck.setOnClickListener(this);
        ladyCheck.setOnClickListener(this);
        userInfoView.setOnClickListener(this);
        // agreeCheck gets no listener here; its state is only read when commit runs.
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_getcode:
                requestCode();
                break;
            case R.id.cb_lady:
                // A click on either box forces the other into the opposite state, so after any
                // click exactly one is checked; e.g. unchecking the lady box sets sex to 0 and
                // checks the man box.
                if (ladyCheck.isChecked()) {
                    sex = 1;
                    manCheck.setChecked(false);
                } else {
                    sex = 0;
                    manCheck.setChecked(true);
                }
                break;
            case R.id.cb_man:
                if (manCheck.isChecked()) {
                    sex = 0;
                    ladyCheck.setChecked(false);
                } else {
                    sex = 1;
                    ladyCheck.setChecked(true);
                }
                break;
            case R.id.read_user_info:
                // Opens the terms-of-use page in a web view with a fixed title.
                CommonUtils.openWebView(context, "使用条款", UrlConstants.regRole);
                break;
        }
    }

    /**
     * 注册提交
     *
     * @param view
     */
    public void commit(View view) {
        // Only the first failing check sets toast, and the request is sent only when every check
        // passes. The kindergarten name is not checked and is sent even when empty.
        String phone = phoneEdit.getText().toString().trim();
        String code = smsEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String name = usernameEdit.getText().toString().trim();
        String kindergarten = kindergartenEdit.getText().toString().trim();
        String toast = "";
        if (TextUtils.isEmpty(phone)) {
            toast = getString(R.string.register_phone);
        } else if (!AppUtils.isPhoneNumber(phone)) {
            toast = getString(R.string.retister_username_error);
        } else if (TextUtils.isEmpty(code)) {
            toast = getString(R.string.register_code_null);
        } else if (TextUtils.isEmpty(name)) {
            toast = getString(R.string.register_edit_username);
        } else if (password.length() < 6) {
            toast = getString(R.string.login_pwd_length_error);
        } else if (TextUtils.isEmpty(password)) {
            toast = getString(R.string.reset_user_password_hint);
        } else if (!agreeCheck.isChecked()) {
            toast = getString(R.string.register_user_ok);
        } else {
            RequestParams params = new RequestParams();
            params.put("randomCode", code);
            params.put("password", password);
            // The phone number is sent as the user name, and sex as the string "1" or "0".
            params.put("userName", phone);
            params.put("realName", name);
            params.put("kgName", kindergarten);
            params.put("userSex", String.valueOf(sex));
            // The loading indicator is shown before posting, and the callback is given the phone
            // as well as this activity.
            showLoading();
            RequestHelper.requestPost(context, params, UrlConstants.touristReg,
                    new RegistSuccessCallback(this, phone));
        }
        // toast stays empty on the request path, so no message appears when the request is sent.
        if (!TextUtils.isEmpty(toast)) {
            AppUtils.showToast(context, toast);
        }
    }

    private void requestCode() {
        String phone = phoneEdit.getText().toString().trim();
        String toast = "";
        if (TextUtils.isEmpty(phone)) {
            toast = getString(R.string.register_phone);
        } else if (phone.length() != 11) {
            toast = getString(R.string.retister_username_error);
        } else if (!AppUtils.isPhoneNumber(phone)) {
            toast = getString(R.string.retister_username_error);
        } else {
            // The countdown starts before the request is posted, so the view is disabled at once.
            // Repeated taps cannot send more code requests until stopCountdown enables it again.
            startCountdown(getCodeView);
            RequestParams params = new RequestParams();
            params.put("userName", phone);
            // The stored cookie is cleared before the code request is posted.
            preferences.setCookie("");
            RequestHelper.requestPost(context, params, UrlConstants.getTouristRandomCode,
                    new RegistCodeCallback(this));
        }
        if (!TextUtils.isEmpty(toast)) {
            AppUtils.showToast(context, toast);
        }
    }

    public void startCountdown(TextView view) {
        countdownView = view;
        countdownView.setTextColor(getResources().getColor(R.color.grey_text));
        countdownView.setEnabled(false);
        // Each call makes a fresh Timer; its task first runs after 10 ms and then every 1000 ms on
        // the timer's own thread.
        countdownTimer = new Timer();
        countdownTimer.schedule(new RegistCountdownTask(this), 10, 1000);
    }

    public void stopCountdown() {
        // The null check makes a second call do nothing. Setting the timer to null after cancel
        // and purge lets a later startCountdown create a new one.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
            remainingSeconds = countdownSeconds;
            getCodeView.setText("发送验证码");
            getCodeView.setTextColor(getResources().getColor(R.color.red));
            getCodeView.setEnabled(true);
        }
    }
}
