/*
 * Collects a phone number from a lottery winner and sends it to the server. It shows a description
 * taken from the launching intent, checks the typed number when the commit button is clicked, and
 * posts it together with the intent's "id" extra. LuckyUserInfoResultHandler receives the reply.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 中奖用户信息填写
 */
public class LuckyUserInfoActivity extends BaseActivity {
    private Context context;
    private EditText phoneInput;
    private Button commitButton;
    private TextView descView;
    private String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.lucky_info_view);
        super.onCreate(savedInstanceState);

        this.initViews();
    }

    private void initViews() {
        context = this;

        // The same string is used as the screen title and kept in the title field.
        title = getString(R.string.lucky_perfect);
        this.setTitle(title);

        phoneInput = (EditText)findViewById(R.id.lucky_phone);
        commitButton = (Button)findViewById(R.id.lucky_commit);
        commitButton.setOnClickListener(this);

        descView =(TextView)findViewById(R.id.lucky_desc);
        // If the intent carries no "desc" extra, this is null and String.format inserts the text
        // "null" into the message.
        String desc = this.getIntent().getStringExtra("desc");
        descView.setText(String.format(getString(R.string.lucky_mobile_content),desc));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lucky_commit:
                // Trimming first means input made only of spaces counts as empty and gets the
                // register_phone prompt rather than the length error.
                String mobile = phoneInput.getText().toString().trim();
                if(TextUtils.isEmpty(mobile)){
                    AppUtils.showToast(context,getString(R.string.register_phone));
                    return ;
                }else if(mobile.length()!=11){
                    AppUtils.showToast(context,getString(R.string.login_username_error));
                    return ;
                }
                submitMobile(mobile);
                break;
            default: break;
        }
    }

    /**
     * The number is kept on the activity as well as sent, and the result handler is constructed
     * with this activity.
     */
    String mobile;
    public void submitMobile(String mobile){
        this.mobile = mobile;
        new FlowerHelper.RequestBuilder(context)
                .setUrl(UrlConstants.setLotteryMobile)
                .addParam("mobile",mobile)
                .addParam("id",getIntent().getStringExtra("id"))
                .setCallback(new LuckyUserInfoResultHandler(this))
                .execute();

    }
}
