/*
 * Runs the change-password screen: commit checks the old, new and confirmation passwords in order.
 * When all checks pass, it posts them with the phone stored in PrefsManager through
 * RequestHelper.requestPostLogged and leaves the reply to UpdatePasswordCallback.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

public class UserUpdatePasswordActivity extends BaseActivity {
    Context context;
    private EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    private Button submitButton;
    private PrefsManager userPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_update_password_view);
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
    }

    private void initViews() {
        this.setTitle("修改登录密码");
        submitButton = (Button) this.findViewById(R.id.user_update_password);
        oldPasswordEdit = (EditText) this.findViewById(R.id.login_password);
        newPasswordEdit = (EditText) this.findViewById(R.id.login_new_psd);
        confirmPasswordEdit = (EditText) this
                .findViewById(R.id.login_new_psd2);

        // Holds the stored user data; commit reads the phone from it.
        userPreferences = PrefsManager.getInstance(this
                .getApplicationContext());
    }

    public void commit(View view) {
        String phone = userPreferences.getPhone();
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        String toast = "";
        // Only the first failing check sets toast. Example: a new password of five characters
        // stops at the length check, and "abcdef" with the confirmation "abcdeg" stops at the
        // equality check.
        if (TextUtils.isEmpty(oldPassword)) {
            toast = getString(R.string.login_pwd_empty_error);
        } else if (TextUtils.isEmpty(newPassword)) {
            toast = getString(R.string.reset_password_hint);
        } else if (newPassword.length() < 6) {
            toast = getString(R.string.login_pwd_length_error);
        } else if (!newPassword.equals(confirmPassword)) {
            toast = getString(R.string.login_pwd_equail);
        } else {
            RequestParams params = new RequestParams();
            params.put("oldPW", oldPassword);
            // The confirmation is sent as the new password; the check above has already made it
            // equal to newPassword.
            params.put("newPW", confirmPassword);
            params.put("phone", phone);
            // The request goes out through requestPostLogged rather than requestPost, and toast
            // stays empty on this path, so no message is shown.
            RequestHelper.requestPostLogged(context, params,
                    UrlConstants.setPassWord, new UpdatePasswordCallback(this));
        }
        if (!TextUtils.isEmpty(toast)) {
            AppUtils.showToast(context, toast);
        }
    }
}
