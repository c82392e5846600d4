package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.PublishedGridAdapter;
import com.zalnovo.Kindergarten.emoji.EmojiconEditText;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.HttpUtils;
import com.zalnovo.Kindergarten.multi.ui.MultiImageSelectorActivity;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;

/**
 * 图片多选
 */

public class MultiImagePublishActivity extends BaseActivity {
    Context context;
    private String title = "";
    EmojiconEditText contentEditText;
    /**
     * imagePaths backs the grid and may end with the placeholder entry; lastImagePaths holds only
     * the selected paths, so its size is the real image count that submit checks.
     */
    ArrayList<String> imagePaths, lastImagePaths;
    private PublishedGridAdapter imageAdapter;
    private GridView imageGridView;
    private static final int REQUEST_SELECT_IMAGE = 0;

    /**
     * Prefix that marks a grid entry as a drawable resource rather than a file path; joined with
     * R.drawable.addimage it forms the add-image cell.
     */
    private final String placeholderUri = "drawable://";

    private int counter = 0;

    Handler handler = new UploadHandler(this);
    private LinearLayout clearLayout;
    //选择图片数量方式：1：一次性选择多张，其他：逐张选择。
    int selectCountMode;
    private Activity activity;

    //输入文字长度处理
    int maxTextLength = 140;
    TextView limitText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while the base class
        // runs its own setup.
        setContentView(R.layout.multi_publish_view);
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        initViews();
    }

    private void initViews() {
        title = getString(R.string.wonderful_publish_title);
        setRightView(getString(R.string.common_send), -1);
        setTitle(title);

        //默认情况下选择张数一次性可选多张
        selectCountMode = getIntent().getIntExtra("select_count_mode", 1);

        contentEditText = (EmojiconEditText) findViewById(R.id.publish_content);
        //初始化输入文本长度
        initLimitViews();

        imagePaths = new ArrayList<>();
        lastImagePaths = new ArrayList<>();
        // A fresh screen holds only the placeholder cell, so the grid shows a single add-image
        // tile and lastImagePaths is empty.
        imagePaths.add(placeholderUri + R.drawable.addimage);
        imageAdapter = new PublishedGridAdapter(context, imagePaths);
        imageGridView = (GridView) findViewById(R.id.mGridview);
        imageGridView.setAdapter(imageAdapter);
        imageGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        imageGridView.setOnItemClickListener(new MultiImageItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 头部返回键
            case R.id.topBar_left_layout:
                // The top-bar back button does not leave directly: confirm_ok in this dialog
                // finishes the screen and confirm_cancel only dismisses the dialog.
                showDialog(getString(R.string.wonderful_publish_exit), true);
                break;
            // 头部右事件
            case R.id.topBar_right_layout:
                submit();
                break;
            case R.id.confirm_ok:
                dismissDialog();
                finish();
                break;
            case R.id.confirm_cancel:
                dismissDialog();
                break;
        }
    }

    /**
     * 提交发布内容
     */
    void requestPublish(RequestParams params) {
        String content = contentEditText.getText().toString().trim();
        params.put("content", content);
        // menuId is passed through unchanged from the launching intent; getStringExtra gives null
        // if the caller did not set it.
        params.put("menuId", getIntent().getStringExtra("menuId"));
        HttpUtils.post(context, params, UrlConstants.publishBbs, new UploadResultCallback(this));
    }

    public void handlePublishResult(ApiResponse2 apiResponse) {
        apiResponse.getRecords();

        // The server message is shown whatever it says, and the screen finishes with RESULT_OK
        // once a reply reaches this method.
        AppUtils.showToast(context, apiResponse.getMessage());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Submit to publish images
     */
    public void submit() {
        String content = contentEditText.getText().toString().trim();

        // Despite its name, canPublish is true when there is nothing to send: the trimmed text is
        // empty and no image is selected. Only then is the toast shown, and no upload starts.
        boolean canPublish = TextUtils.isEmpty(content) && lastImagePaths.size() <= 0;

        if (canPublish) {
            AppUtils.showToast(context, "请先添加内容");
        } else {
            // The loading state is shown before the upload thread starts; this screen ends through
            // handlePublishResult.
            showLoading();
            new ImageUploadThread(this).start();
        }
    }

    /**
     * 初始化限制输入内容
     */
    public void initLimitViews() {
        clearLayout = (LinearLayout) findViewById(R.id.text_clear);
        limitText = (TextView) findViewById(R.id.text_limit);
        limitText.setText("");
        clearLayout.setOnClickListener(new ClearTextListener(this));
        contentEditText.addTextChangedListener(new LimitTextWatcher2(this));
    }

    // 打开图片选择
    public void openImageSelector() {
        int selectCount = 1;
        if (selectCountMode == 1) {
            // The size counts the trailing placeholder, so the +1 cancels it. With 3 photos the
            // list holds 4 entries, and 9 - 4 + 1 = 6 more may be chosen, keeping the total at 9.
            // In the other mode only one image is picked per trip.
            selectCount = (9 - imagePaths.size()) + 1;
        }

        Intent intent = new Intent(context, MultiImageSelectorActivity.class);

        // whether show camera
        //是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // max select image amount
        //可选择图片数量
        intent.putExtra("max_select_count", selectCount);
        // select mode
        //选择图片的方式
        intent.putExtra("select_count_mode", selectCountMode);
        startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key acts like the top-bar back button: it shows the exit confirmation and
        // consumes the event. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(getString(R.string.wonderful_publish_exit), true);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_IMAGE:
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("select_result");
                    // Drops the placeholder cell before appending the picked paths;
                    // refreshImageGrid puts it back at the end if room remains.
                    imagePaths.remove(imagePaths.size() - 1);
                    imagePaths.addAll(selectedPhotos);
                    refreshImageGrid();
                    break;
                case 2006:
                    // Request 2006 replaces the whole list with the one returned under
                    // "gallery_lists"; refreshImageGrid turns a null result into an empty list.
                    imagePaths = (ArrayList) data.getSerializableExtra("gallery_lists");
                    refreshImageGrid();
                    break;

                default:
                    break;
            }
        }
    }

    public void refreshImageGrid() {
        if (imagePaths == null) {
            imagePaths = new ArrayList<String>();
        }
        lastImagePaths.clear();
        // The copy is taken before the placeholder is added, so lastImagePaths holds only real
        // image paths.
        lastImagePaths.addAll(imagePaths);

        // The add-image cell comes back only in multi-select mode and only when the list does not
        // hold exactly nine entries, so nine photos leave no tile for adding more.
        if (imagePaths.size() != 9 && selectCountMode == 1) {
            imagePaths.add(placeholderUri + R.drawable.addimage);
        }
        // A new adapter is built on each refresh, so the grid follows the current imagePaths
        // reference, including a list swapped in by request 2006.
        imageAdapter = new PublishedGridAdapter(context, imagePaths);
        imageGridView.setAdapter(imageAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lastImagePaths.clear();
        imagePaths.clear();
        context = null;
    }
}
