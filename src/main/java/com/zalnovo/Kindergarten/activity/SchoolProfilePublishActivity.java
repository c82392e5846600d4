/*
 * Lets the user edit the text and single picture of one of two kindergarten pages, choosing page
 * type 0 when the incoming "url" extra contains UrlConstants.getBasic and type 1 otherwise. A new
 * picture comes from the image selector (request 2020), then the crop screen (request 2). The
 * cropped file is compressed and its path kept in uploadPath. Saving posts type, content, isDelImg
 * and an optional file to UrlConstants.setKgImg, and the response handler gets this activity and
 * the type. A first back press compares text and drawables with the values recorded at load or
 * after a crop, and shows a save dialog whose OK and Cancel buttons come back into onClick, where
 * uploadPath, deleteImgFlag and photoState decide what happens.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.HttpUtils;
import com.zalnovo.Kindergarten.multi.ui.MultiImageSelectorActivity;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.ImageUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;
import com.tencent.open.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 编辑园所概况界面
 */
public class SchoolProfilePublishActivity extends BaseActivity {

    /**
     * Bundle key under which savedFilePath survives activity recreation.
     */
    private static final String FILE_PATH_KEY = "file_path";
    /**
     * Preference key read when the crop screen returns.
     */
    private static final String FILE_CROP_KEY = "file_crop";

    /**
     * Prefixed to a resource id so the image loader helper can show a packaged drawable as an
     * image URI.
     */
    private static final String DRAWABLE_PREFIX = "drawable://";

    Context activityContext;
    private Activity selfActivity;

    /**
     * Server URL of the existing picture; set to "" once the user deletes it, which sends the next
     * delete down the local-only branch.
     */
    private String picUrl;
    private String originalContent;

    private EditText contentEdit;
    ImageView addImageView;
    private ImageView deleteImageView;
    private LinearLayout clearLayout;

    private GridView gridView;
    private ImageUtils imagePathHelper;

    private String savedFilePath;
    private String cropFilePath;

    private String tempText = "";

    /**
     * Compressed file to upload; null or empty means submitSchool adds no file part.
     */
    private String uploadPath = null;

    /* 页面类型(0-园所概况;1-教育理念) */
    private int schoolType = 0;

    /*区分是否删除图片的标志位*/
    private int deleteImgFlag = 0;

    /**
     * 原始显示的 Drawable 与当前显示的 Drawable
     */
    Drawable originalDrawable = null;
    /**
     * Compared with originalDrawable in isContentChanged to detect a picture change.
     */
    private Drawable currentDrawable = null;

    /**
     * 是否重设图片
     * 0:未重置,1:已重置
     */
    int photoState = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate runs with the
        // views already inflated.
        setContentView(R.layout.school_profile_publish_view);
        super.onCreate(savedInstanceState);
        activityContext = this;
        selfActivity = this;

        initViews();
    }

    private void initViews() {
        setRightView(getString(R.string.common_save), -1);

        imagePathHelper = new ImageUtils(activityContext);

        Intent intent = getIntent();
        originalContent = intent.getStringExtra("school_content_string");
        picUrl = intent.getStringExtra("school_pic_url");
        // 获取园所概况还是教育理念的 URL
        String mUrl = getIntent().getStringExtra("url");
        // The "url" extra must be present; only its containing UrlConstants.getBasic selects the
        // profile page (type 0), anything else gives type 1.
        if (mUrl.contains(UrlConstants.getBasic)) {
            // 园所概况
            schoolType = 0;
        } else {
            // 教育理念
            schoolType = 1;
        }

        // 判断显示的标题
        if (schoolType == 0) {
            // 园所概况
            setTitle("园所概况");
        } else {
            // 教育理念
            setTitle("教育理念");
        }
        addImageView = (ImageView) findViewById(R.id.image_add);
        deleteImageView = (ImageView) findViewById(R.id.school_photo_del);
        addImageView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.mEditTextContent);
        clearLayout = (LinearLayout) findViewById(R.id.text_clear);
        clearLayout.setOnClickListener(this);
        if (!TextUtils.isEmpty(picUrl)) {
            // With a remote picture the drawable baselines are not recorded here; only the
            // listener, which receives this activity, sees the loaded image.
            ImageLoader.getInstance().displayImage(picUrl, addImageView, options, new SchoolProfilePublishImageListener(this));
        } else {
            // With no picture both baselines are the layout's placeholder drawable, so
            // isContentChanged reports no image change until one is picked.
            originalDrawable = addImageView.getDrawable();
            currentDrawable = addImageView.getDrawable();
        }

        if (!TextUtils.isEmpty(originalContent)) {
            contentEdit.setText(originalContent);
            // Puts the cursor after the existing text.
            contentEdit.setSelection(originalContent.length());
        }

        if (AppUtils.isEmptyString(picUrl)) {
            deleteImageView.setVisibility(View.GONE);
        } else {
            deleteImageView.setVisibility(View.VISIBLE);
        }

        if (topBar_left_layout != null) {
            // The back arrow goes to its own listener instead of onClick.
            topBar_left_layout.setOnClickListener(new SchoolProfilePublishClickListener(this));
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_clear:
                contentEdit.setText("");
                break;
            case R.id.image_add:
                Intent intent = new Intent(activityContext, MultiImageSelectorActivity.class);
                // 选择模式：单张【0】、多张【1】
                intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
                // 可选，选择上限
                intent.putExtra("max_select_count", 1);
                startActivityForResult(intent, 2020);
                break;
            case R.id.topBar_right_layout:
                // The save button submits at once; an empty text is turned into a toast inside
                // submitSchool.
                String content = contentEdit.getText().toString().trim();
                // 调用提交方法
                submitSchool(schoolType, content, uploadPath, deleteImgFlag);
                break;
            // OK in the save dialog. photoState 0 means no server picture was deleted, so empty
            // text is refused with a toast; photoState 1 means the existing picture was deleted,
            // so after submitting, the delete button is hidden, uploadPath is emptied and the
            // placeholder resource is shown.
            case R.id.confirm_ok:
                switch (photoState) {
                    /*保存重置状态下图片*/
                    case 0:
                        String content1 = contentEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(content1)) {
                            AppUtils.showToast(activityContext, getString(R.string.common_content_null));
                            dismissDialog();
                            return;
                        }
                        // 调用提交方法
                        submitSchool(schoolType, content1, uploadPath, deleteImgFlag);
                        return;
                    case 1:
                        String content2 = contentEdit.getText().toString().trim();
                        // 调用提交方法
                        submitSchool(schoolType, content2, uploadPath, deleteImgFlag);
                        // 设置不显示删除图片按钮
                        deleteImageView.setVisibility(View.GONE);
                        uploadPath = "";
                        ImageLoaderHelper.getLoader(activityContext).showImage(DRAWABLE_PREFIX + 2130838320,
                                addImageView);
                        dismissDialog();
                        return;
                    default:
                        return;
                }
            // Cancel leaves the page without saving only when no server picture was deleted;
            // otherwise it just closes the dialog.
            case R.id.confirm_cancel:
                if (photoState == 0) {
                    finish();
                }
                dismissDialog();
                break;

            case R.id.school_photo_del:
                /*区分是否是删除后台图片*/
                deleteImgFlag = 1;
                /*保存重置状态下图片*/
                if (picUrl != null && !TextUtils.isEmpty(picUrl)) {
                    // For a server picture only the state changes: photoState 1 makes the dialog's
                    // OK path show the placeholder after submitting.
                    currentDrawable = addImageView.getDrawable();
                    uploadPath = "";
                    picUrl = "";
                    photoState = 1;
                } else {
                    // For a picture picked locally, the pick is dropped and the placeholder shown;
                    // clearing both baselines makes isContentChanged fall back to whether the view
                    // has any drawable.
                    deleteImageView.setVisibility(View.GONE);
                    uploadPath = null;
                    addImageView.setBackgroundResource(R.drawable.school_img);
                    ImageLoaderHelper.getLoader(activityContext).showImage(DRAWABLE_PREFIX + 2130838320,
                            addImageView);
                    originalDrawable = null;
                    currentDrawable = null;
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selection or crop leaves all state untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2020:
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                    // The selector was opened in single mode with a limit of 1, so the first entry
                    // is the chosen file.
                    startPhotoClip(mSelectPath.get(0));
                    break;
                case 2:
                    cropFilePath = preferences.getString(FILE_CROP_KEY);
                    // The path returned in the crop result is the one used.
                    cropFilePath = data.getStringExtra("path");
                    if (!Util.isEmpty(cropFilePath)) {
                        AppUtils.logDebug(" 园所概况 剪切后的图片地址=" + cropFilePath);
                        showPicture(cropFilePath);
                        // 记录
                        originalDrawable = addImageView.getDrawable();
                        // A fresh picture clears the delete flag so the request does not ask the
                        // server to remove its image while uploading a new one.
                        deleteImgFlag = 0;
                    }
                    break;
            }
        }
    }

    public void startPhotoClip(String picPath) {
        Intent intent = new Intent(this, SchoolPhotoClipActivity.class);
        intent.putExtra("event_school", 0);
        // The picked image is compressed into a new path first, and that copy is what the crop
        // screen receives as "path".
        String path = this.imagePathHelper.newImagePath();
        path = this.imagePathHelper.compressImageToPath(picPath, path);
        intent.putExtra(
                "path",
                path);
        startActivityForResult(intent, 2);
    }

    /**
     * 展示选中图片
     *
     * @param picturePath
     */
    private void showPicture(String picturePath) {
        AppUtils.logDebug("picturePath==" + picturePath);
        // Source and target are the same path, so the file is compressed in place; the returned
        // path becomes the upload file.
        uploadPath = new ImageUtils(activityContext).compressImageToPath(picturePath, picturePath);
        // Wraps the plain path as a file URI so the loader reads it from disk.
        String fileUri = ImageDownloader.Scheme.FILE.wrap(picturePath);
        DisplayImageOptions options = ImageLoaderHelper.getLoader(activityContext)
                .buildLocalImageOptions(R.drawable.wonderful_default_icon);
        ImageLoaderHelper.getLoader(activityContext).displayLocal(fileUri, addImageView, options);
        //设置显示删除图片按钮
        deleteImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 提交园所概况或教育理念
     *
     * @param content
     */
    private void submitSchool(int type, String content, String uploadPath, int deleteImgFlag) {

        // Holds only an error message; empty means the request was sent.
        String result = "";
        if (TextUtils.isEmpty(content)) {
            // 为空判断
            result = getString(R.string.common_content_null);
        } else {
            // 参数为空则不添加
            RequestParams params = new RequestParams();
            params.put("type", type);
            params.put("content", content);
            params.put("isDelImg", deleteImgFlag);
            // The file part is added only for a non-empty path; FileNotFoundException is printed
            // and the request still goes out without the file.
            if (!TextUtils.isEmpty(uploadPath)) {
                try {
                    params.put("file", new File(uploadPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            showLoading();
            HttpUtils.post(
                    activityContext,
                    params,
                    UrlConstants.setKgImg,
                    new SchoolProfilePublishRequestHandler(this, type));
        }
        if (!TextUtils.isEmpty(result)) {
            AppUtils.showToast(activityContext, result);
        }
    }

    /**
     * Returns the new picture URL and text under the same keys initViews reads, so the caller gets
     * them with RESULT_OK.
     */
    final void setResultData(String pictureUrl, String content) {

        Intent intent = new Intent();
        intent.putExtra("school_pic_url", pictureUrl);
        intent.putExtra("school_content_string", content);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(FILE_PATH_KEY, savedFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedFilePath = savedInstanceState.getString(FILE_PATH_KEY);
    }

    /**
     * Text counts as changed only if originalContent was non-empty and differs; when
     * originalContent is empty the text is not compared and only the picture decides.
     */
    final boolean isContentChanged() {
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(originalContent) || originalContent.equals(content)) {
            currentDrawable = addImageView.getDrawable();
            if (originalDrawable != null) {
                // Drawables are compared by toString, which for a class that does not override it
                // compares instances, e.g. the same placeholder object gives no change.
                return !currentDrawable.toString().equals(originalDrawable.toString());
            } else {
                return currentDrawable != null;
            }
        } else {
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so holding the key does not reopen the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isContentChanged()) {
                // The dialog's buttons arrive in onClick as confirm_ok and confirm_cancel.
                showDialog("是否保存已修改的内容？", true);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
