/*
 * Runs the login screen: it fills the phone field from stored preferences, may log in on its own
 * at start, checks the typed phone and password, and posts them to the login URL. It also offers
 * third-party sign-in through ThirdPartyLogin. The reply comes back in handleLoginResult, which
 * stores the user data and then opens either MainTabActivity or, for user type 5,
 * UserRoleActivity, whose result returns through onActivityResult. userName and password are
 * shared fields: initViews and login(View) fill them and login() sends them. The back key and the
 * top-bar left button end the whole process.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.application.MyApplication;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.ApiConfig;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageUtils;
import com.zalnovo.Kindergarten.util.ThirdPartyLogin;
import com.zalnovo.Kindergarten.util.UrlConstants;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 用户登录页面
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "UserLoginActivity";
    private String userName = "";
    private String password = "";
    private EditText userNameInput;
    private EditText passwordInput;
    private CheckBox showPasswordCheck;
    private CheckBox autoLoginCheck;
    /**
     * Request code for the registration screen; onActivityResult uses it to tell a registration
     * result apart from role selection, which uses 0.
     */
    private int registerRequestCode = 10;
    //是否是登录状态调用该页面
    private boolean isLoginMode = false;
    // 普通登录
    private boolean isNormalLogin = true;
    /**
     * Both bitmaps are decoded in initViews and released by recycle when the activity is
     * destroyed.
     */
    private Bitmap backgroundBitmap;
    private Bitmap logoBitmap;
    private ImageView loginImage;
    private ImageView logoImage;
    private Context context;
    private Button sinaButton;
    private Button qqButton;
    private Button weixinButton;
    /**
     * Handles third-party sign-in; onActivityResult also hands it every activity result.
     */
    private ThirdPartyLogin thirdPartyLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.login_view);
        super.onCreate(savedInstanceState);
        initViews();

    }

    @Override
    public void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    /**
     * Stored phone and password are read into the fields before autoLogin runs, because autoLogin
     * only fires when both have text and isLoginMode is false.
     */
    public void initViews() {
        context = this;
        preferences.putBoolean("first", true);
        // isLoginMode is true when the caller passes isLogin; then autoLogin is skipped, and
        // gotoMainActivity first finishes the application's other activities.
        isLoginMode = getIntent().getBooleanExtra("isLogin", false);
        userNameInput = (EditText) findViewById(R.id.userName);
        passwordInput = (EditText) findViewById(R.id.pwd);
        autoLoginCheck = (CheckBox) findViewById(R.id.login_auto);
        showPasswordCheck = (CheckBox) findViewById(R.id.password_check_eye);
        showPasswordCheck.setOnCheckedChangeListener(this);

        userName = preferences.getPhone();
        password = preferences.getPassword();

        userNameInput.setText(userName);

        // 自动登录
        autoLogin();
        // 自动登录开关
        int autoLoginFlag = preferences.getAutoLoginFlag();
        // Any flag other than 0 leaves the box checked, but the password is filled in only for
        // flag 1; for example flag 2 shows a checked box with an empty password field.
        if (autoLoginFlag == 0) {
            autoLoginCheck.setChecked(false);
        } else {
            autoLoginCheck.setChecked(true);
        }
        if (autoLoginFlag == 1) {
            passwordInput.setText(password);
        }
        logoImage = (ImageView) findViewById(R.id.login_logo);
        logoBitmap = AppUtils.readBitmap(context, R.drawable.about_icon_logo);
        if (logoBitmap != null) {
            logoImage.setImageBitmap(logoBitmap);
        }
        loginImage = (ImageView) findViewById(R.id.login_im);
        backgroundBitmap = AppUtils.readBitmap(context, R.drawable.login_bg);
        if (backgroundBitmap != null) {
            ImageUtils.scaleViewToBitmapWidth(context, loginImage,
                    backgroundBitmap);
            loginImage.setImageBitmap(backgroundBitmap);
        }
        TextView login_forget1 = (TextView) findViewById(R.id.login_forget1);
        TextView login_forget = (TextView) findViewById(R.id.login_forget);
        TextView tv_user_register = (TextView) findViewById(R.id.tv_user_register);
        // In normal login the login_forget1 link and the register link are shown and login_forget
        // is hidden.
        if (isNormalLogin) {
            login_forget1.setVisibility(View.VISIBLE);
            tv_user_register.setVisibility(View.VISIBLE);
            login_forget.setVisibility(View.GONE);
        } else {
            login_forget1.setVisibility(View.GONE);
            tv_user_register.setVisibility(View.GONE);
            login_forget.setVisibility(View.VISIBLE);
        }

        sinaButton = (Button) findViewById(R.id.sina_login);
        qqButton = (Button) findViewById(R.id.qq_login);
        weixinButton = (Button) findViewById(R.id.weixin_login);
        sinaButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        // Created after all views exist; onActivityResult calls into it, so it has to be set
        // before any result arrives.
        thirdPartyLogin = new ThirdPartyLogin(this);
    }

    /**
     * 暂不登录
     *
     * @param v
     */
    public void login_tourist(View v) {
        AppUtils.showToast(context, getString(R.string.common_func_after));
    }

    /**
     * 忘记密码
     *
     * @param v
     */
    public void login_forget(View v) {
        startActivity(new Intent(context, UserForgetPasswordActivity.class));
    }

    /**
     * 注册
     *
     * @param v
     */
    public void tv_user_register(View v) {
        // The result comes back with registerRequestCode and, on RESULT_OK, may carry the new
        // phone number for the field.
        startActivityForResult(new Intent(context, UserRegistActivity.class),
                registerRequestCode);
    }

    /**
     * 登录验证
     *
     * @param v
     */
    public void login(View v) {
        // Checks run in order and only the first failure is shown: empty phone, empty password,
        // phone not exactly 11 characters, then password shorter than 6. For example a
        // 10-character phone with a 6-character password stops at the phone length check and sends
        // no request.
        userName = userNameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        String errorMsg = "";
        if (TextUtils.isEmpty(userName)) {
            errorMsg = getString(R.string.register_phone);
        } else if (TextUtils.isEmpty(password)) {
            errorMsg = getString(R.string.login_pwd_empty_error);
        } else if (userName.length() != 11) {
            errorMsg = getString(R.string.login_username_error);
        } else if (password.length() < 6) {
            errorMsg = getString(R.string.login_pwd_length_error);
        } else {
            login();
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            AppUtils.showToast(context, errorMsg);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first; the ids below are handled only after it returns.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBar_left_layout:
                // Ends the whole process rather than finishing only this activity.
                System.exit(0);
                break;
            case R.id.sina_login:
                thirdPartyLogin.login(SHARE_MEDIA.SINA);
                break;
            case R.id.qq_login:
                thirdPartyLogin.login(SHARE_MEDIA.QQ);
                break;
            case R.id.weixin_login:
                // Weixin login starts only when the package com.tencent.mm is installed; otherwise
                // a toast says it is missing.
                if (AppUtils.isAppInstalled("com.tencent.mm")) {
                    thirdPartyLogin.login(SHARE_MEDIA.WEIXIN);
                } else {
                    AppUtils.showToast(context, "当前未安装微信");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            // 隐藏密码
            passwordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            // 显示密码
            passwordInput
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            ;
        }
        // Changing the transformation resets the cursor, so it is moved back to the end of the
        // trimmed text; an empty field is left alone.
        String password = passwordInput.getText().toString().trim();
        if (!(TextUtils.isEmpty(password))) {
            passwordInput.setSelection(password.length());
        }
    }

    /**
     * Logs in with no user action only when the screen is not in login mode, the stored phone and
     * password both have text, and the stored auto-login flag is 1.
     */
    public void autoLogin() {
        int autoLoginFlag = preferences.getAutoLoginFlag();
        if (!isLoginMode & CommonData.hasText(userName) && CommonData.hasText(password) &&
                autoLoginFlag == 1) {
            login();
        }
    }

    /**
     * Sends the userName and password fields, which initViews (from preferences) or login(View)
     * (from the inputs) must set first; the reply goes to UserLoginCallback.
     */
    public void login() {
        String apiUrl = UrlConstants.loginUrl;
        // 检测账号是否发生改变
        String phone = preferences.getPhone();
        String validateParam = preferences.getString("validateParam");

        // If the entered phone differs from the stored one, preferences are cleared through
        // clearKeepDrafts and MyApplication.logout is called before the request is sent.
        if (!phone.equals(userName)) {
            // 账号发生改变
            // 清空数据
            preferences.clearKeepDrafts();
            MyApplication.getInstance().logout(true, null);
        }
        // 判断登录地址
        if (ApiConfig.isValid(password)) {
            // 客服登录
            preferences.clearKeepDrafts();
            password = com.zalnovo.Kindergarten.util.Md5Util.md5(password);
            apiUrl = UrlConstants.kefuLogin;
        }
        showLoading();
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("userPassword", password);
        // validateParam is added only when a stored value exists.
        if (!AppUtils.isEmpty(validateParam)) {
            params.put("validateParam", validateParam);
        }
        RequestHelper.requestPost(context, params, apiUrl,
                new UserLoginCallback(this));

    }

    /**
     * 处理登陆结果
     *
     * @param userType
     * @param res
     */
    public void handleLoginResult(int userType, ApiResponse2 res) {
        // For every user type the phone and password are saved and reloginShown is reset at the
        // end, but only types 0 and 5 move on to another screen.
        preferences.clearKeepDrafts();
        // With ApiConfig.enabled the auto-login box is unchecked before type 0 saves its state, so
        // auto-login is stored as off; the token from the extras is kept.
        if (ApiConfig.enabled) {
            autoLoginCheck.setChecked(false);
            Map<String, Object> map = res.getExtras();
            String token = (String) map.get("token");
            preferences.putString("token", token);
        }
        if (userType == 0) {
            //保存
            preferences.saveUserInfo(res.getExtras());
            preferences.setAutoLogin(autoLoginCheck.isChecked());
            gotoMainActivity();
        } else if (userType == 5) {
            // Type 5 keeps the userId and opens UserRoleActivity with request code 0, passing the
            // auto-login state as "other"; its RESULT_OK leads to gotoMainActivity in
            // onActivityResult.
            String userId = (String) res.getExtras().get("userId");
            preferences.putString("userId", userId);
            Intent intent = new Intent(this, UserRoleActivity.class);
            intent.putExtra("other", autoLoginCheck.isChecked());
            startActivityForResult(intent, 0);
        }
        /**
         * 将重登陆页开关打开
         */
        RequestHelper.reloginShown = false;
        preferences.setPhone(userName);
        preferences.setPassword(password);
    }

    /**
     * In login mode the application's other activities are finished before MainTabActivity starts,
     * and this screen finishes as well.
     */
    public void gotoMainActivity() {
        if (isLoginMode) {
            application.finishActivities();
        }
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to thirdPartyLogin first, whatever its request code.
        thirdPartyLogin.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // A successful registration puts the returned phone into the field, while role
            // selection (request code 0) goes on to the main screen.
            if (requestCode == registerRequestCode) {
                // 注册成功回调
                if (data != null) {
                    String phone = data.getStringExtra("phone");
                    userNameInput.setText(phone);
                }

            } else if (requestCode == 0) {
                gotoMainActivity();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back finishes the application's activities and exits the process, and the key is
        // reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            application.finishActivities();
            System.exit(0);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycle();
    }

    /**
     * 执行回收的一些操作
     */
    @Override
    public void recycle() {
        // Each bitmap is recycled once and then set to null, so a second call has nothing left to
        // do.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

}
