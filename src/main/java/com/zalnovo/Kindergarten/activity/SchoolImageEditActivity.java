/*
 * Shows, creates or edits a single image entry that is either a food menu (state 0) or a class
 * course (state 1). With no "showTime" extra the screen starts in add mode and opens the image
 * picker right away. Otherwise it starts read-only and loads the entry by its "id", and the
 * right-hand bar button then switches it to edit mode. Content can come from a picked photo
 * (request 2), the most recent entry, or an entry chosen in SchoolDateListActivity (request 1).
 * saveContent posts the date, image file or URL and ids to an add or update endpoint, depending on
 * whether courseId is set. editMode, showTime and state together decide the title, the button
 * label and which rows are shown.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.model.DateModel;
import com.zalnovo.Kindergarten.multi.ui.MultiImageSelectorActivity;
import com.zalnovo.Kindergarten.http.FlowerHelper.RequestBuilder;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.DateUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 学校图片编辑界面（菜谱和课程）
 */
public class SchoolImageEditActivity extends BaseActivity {

    Context context;
    private LinearLayout dateView;
    TextView dateText;
    private ImageView dateArrow;
    private LinearLayout importView;
    private Button periodButton;
    private Button selectButton;
    private ImageView imageView;
    private ImageView delImage;
    ImageView imageUrlView;
    ProgressBar loadingBar;
    private RelativeLayout imageParent;

    /**
     * Local path of a newly picked image. It is cleared along with imageUrl when the image is
     * deleted.
     */
    String imagePath;
    /**
     * URL of an image already on the server. A save needs either this or imagePath.
     */
    String imageUrl;
    /**
     * Id of the entry being edited. When it is empty, saveContent calls the add endpoint instead
     * of update.
     */
    private String courseId;
    private String showTime;
    /**
     * [state]=0菜谱，1课程
     */
    private int state;
    /**
     * Never assigned in this class, so it is always sent as 0.
     */
    private int addType;
    private String courseClassId;
    private boolean editMode = false;
    long selectedDateId = -1;
    /**
     * Only filled in add mode here. Its first entry's day is sent as "firstTime" on save.
     */
    List<DateModel> dateModels;

    private final int MODE_FOOD = 0;
    private final int MODE_COURSE = 1;
    private final int MODE_ADD = 2;

    /**
     * Indices 0–2 are the food titles and 3–5 the course titles, each as view, edit and add.
     * updateTitle picks from them.
     */
    private String[] titles = new String[]{"伙食菜单", "编辑菜单", "添加菜单", "班级课程", "编辑课程", "添加课程"};

    Handler handler = new SchoolImageEditHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.school_edit_image);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = this;

        courseClassId = getIntent().getStringExtra("courseClassId");
        state = getIntent().getIntExtra("state", 0);

        dateView = (LinearLayout) findViewById(R.id.date_view);
        dateView.setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.date_time);
        dateArrow = (ImageView) findViewById(R.id.date_right_img);

        importView = (LinearLayout) findViewById(R.id.import_view);
        periodButton = (Button) findViewById(R.id.input_period);
        periodButton.setOnClickListener(this);
        selectButton = (Button) findViewById(R.id.input_select);
        selectButton.setOnClickListener(this);

        imageParent = (RelativeLayout) findViewById(R.id.imageView_parent);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        loadingBar.setVisibility(View.GONE);
        imageUrlView = (ImageView) findViewById(R.id.mImageUrl);
        imageUrlView.setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.mImageView);
        imageView.setOnClickListener(this);
        delImage = (ImageView) findViewById(R.id.del_image);
        delImage.setOnClickListener(this);

        showTime = getIntent().getStringExtra("showTime");
        // No showTime means a new entry, so the date picker and photo picker are enabled from the
        // start.
        if (TextUtils.isEmpty(showTime)) {//添加
            editMode = true;
            dateModels = DateUtils.getDateList(context, selectedDateId);
            dateText.setText(DateUtils.getDateText(context, -1L));
            openImagePicker();
        } else {//编辑
            imageView.setVisibility(View.GONE);
            courseId = getIntent().getStringExtra("id");
            editMode = false;
            // Fetches the existing entry itself (flag 1). crossing is false here, unlike an import
            // chosen from the list.
            replaceContent(courseId, 1, false);
        }

        updateTitleBar();
        updateViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBar_right_layout:
                // The same button saves in edit mode and enters edit mode otherwise. There is no
                // way back to view mode from this button.
                if (editMode) {
                    saveContent();
                } else {
                    editMode = !editMode;
                    updateTitleBar();
                    updateViews();
                }
                break;
            case R.id.date_view:
                // The date can only be changed while creating. An existing entry keeps its
                // showTime.
                if (TextUtils.isEmpty(showTime) && editMode) {
                    showDatePicker();
                }
                break;
            case R.id.mImageUrl:
                if (!TextUtils.isEmpty(imageUrl)) {
                    CommonData.openImageShow(context, imageUrl);
                }
                break;
            case R.id.input_period:
                loadLastItem();
                break;
            case R.id.input_select:
                Intent intent = new Intent(context, SchoolDateListActivity.class);
                intent.putExtra("courseClassId", courseClassId);
                intent.putExtra("state", state);
                intent.putExtra("type", 0);
                intent.putExtra("selectState", true);
                // Request code 1 is handled by handleSelectResult, which imports the chosen
                // entry's content.
                startActivityForResult(intent, 1);
                break;
            case R.id.mImageView:
                //打开图片选择
                openImagePicker();
                break;
            case R.id.del_image:
                // Both sources are cleared so saveContent refuses to save until a new image is
                // added.
                imagePath = "";
                imageUrl = "";
                imageUrlView.setImageDrawable(null);
                imageUrlView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                delImage.setVisibility(View.GONE);
                break;
        }
    }

    public void openImagePicker() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
        // Request code 2. onActivityResult reads the single chosen path from "select_result".
        startActivityForResult(intent, 2);
    }

    /**
     * 获取内容详情
     */
    private void replaceContent(String id, int flag, boolean crossing) {
        showLoading();

        String url = "";
        // Any state other than 0 uses the course endpoint.
        if (state == 0) {
            url = UrlConstants.changeFoodMenu;
        } else {
            url = UrlConstants.changeCourse;
        }
        new RequestBuilder(context).setUrl(url).addParam("id", id)
                .addParam("courseClassId", courseClassId).addParam("importFlag", Integer.valueOf(flag))
                .setCallback(new SchoolImageEditUploadCallback(this, crossing)).execute();
    }

    /**
     * 获取最近一次添加的课程
     */
    private void loadLastItem() {
        onShowLoading();

        // The URL stays empty for a state outside 0 and 1.
        String url = "";
        if (state == 0) {
            url = UrlConstants.getLastOneFoodMenu;
        } else if (state == 1) {
            url = UrlConstants.getLastOneCourse;
        }

        new RequestBuilder(context)
                .setUrl(url)
                .addParam("addType", Integer.valueOf(addType))
                .addParam("courseClassId", courseClassId)
                .setCallback(new SchoolImageEditListCallback(this))
                .execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    handleEmptyResult(data);
                    break;
                case 1:
                    handleSelectResult(data);
                    break;
                case 2:
                    // Only the first path is used, matching the single-selection limit set in
                    // openImagePicker.
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");
                    if (path != null && path.size() > 0) {
                        copyImageFile(path.get(0));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void showImage(String uuid) {
        // The old drawable is cleared first so a stale image is not shown while the new one loads.
        imageUrlView.setImageDrawable(null);
        imageView.setVisibility(View.GONE);
        String request_image = uuid;
        AppUtils.log("request_image path==" + request_image);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(request_image, imageUrlView, new SchoolImageEditImageLoadListener(this));

        // The delete icon matches the current mode, because in view mode the image must not be
        // removable.
        if (editMode) {
            delImage.setVisibility(View.VISIBLE);
        } else {
            delImage.setVisibility(View.GONE);
        }
    }

    /**
     * 在后台线程处理选中的图片
     */
    public void copyImageFile(String oldPath) {
        if (!TextUtils.isEmpty(oldPath)) {
            // The work runs on its own thread so processing the image does not block the UI
            // thread.
            new SchoolImageEditCompressThread(this, oldPath).start();
        }
    }

    public void handleEmptyResult(Intent data) {
        if (data == null) {
            AppUtils.log("RESULT_OK data==null");
        }
    }

    /**
     * 处理从选择界面返回的结果
     */
    public void handleSelectResult(Intent data) {
        if (data != null) {
            String id = data.getStringExtra("id");
            // crossing is true here, which separates an imported entry from the initial load in
            // the callback.
            replaceContent(id, 1, true);
        }
    }

    public void saveContent() {
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl)) {
            AppUtils.showToast(context, "请先添加照片");
            return;
        }

        String word = "";
        // When no date list was built, as when editing an existing entry, an empty "firstTime" is
        // sent.
        if (dateModels == null) {
            word = "";
        } else {
            word = dateModels.get(0).getDay();
        }
        File fileImg = new File("");
        // When imagePath is null, a File with an empty path is still attached under "file".
        if (imagePath != null) {
            fileImg = new File(imagePath);
        }
        String url = "";
        // Example: state 1 with an empty courseId uses addCourse, and with an id set it uses
        // updateCourse.
        if (state == 0) {
            if (TextUtils.isEmpty(courseId))
                url = UrlConstants.addFoodMenu;
            else
                url = UrlConstants.updateFoodMenu;
        } else if (state == 1) {
            if (TextUtils.isEmpty(courseId))
                url = UrlConstants.addCourse;
            else
                url = UrlConstants.updateCourse;
        }

        AppUtils.log("url====" + url);

        new RequestBuilder(context).setUrl(url).
                addParam("id", courseId).
                addParam("courseClassId", courseClassId).
                addParam("firstTime", word).
                addFile("file", fileImg).
                addParam("imageUrl", imageUrl).
                setCallback(new SchoolImageEditSaveCallback(this)).execute();
    }

    public void showDatePicker() {
        dateSelect(
                View.inflate(this, R.layout.common_dialog_time, null),
                getString(R.string.school_select_date),
                "", new SchoolImageEditDateListener(this));
    }

    public void updateTitleBar() {
        if (editMode) {
            setRightView(getString(R.string.common_save), -1);
        } else {
            setRightView(getString(R.string.school_edit), -1);
        }
        updateTitle();
    }

    public void updateViews() {
        // The delete icon appears only when an image is present. The placeholder is clickable for
        // picking only in edit mode.
        if (editMode) {
            dateView.setVisibility(View.VISIBLE);
            importView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath)) {
                delImage.setVisibility(View.VISIBLE);
            }
            imageView.setOnClickListener(this);
        } else {
            dateView.setVisibility(View.GONE);
            importView.setVisibility(View.GONE);
            delImage.setVisibility(View.GONE);
            imageView.setOnClickListener(null);
        }

        // A fixed showTime replaces the date text and hides the arrow, since the date cannot be
        // changed.
        if (!TextUtils.isEmpty(showTime)) {
            dateText.setText(showTime);
            dateArrow.setVisibility(View.GONE);
        } else {
            dateArrow.setVisibility(View.VISIBLE);
        }
    }

    public void updateTitle() {
        switch (state) {
            case 0:
                // The view title is applied last, so it overrides add/edit whenever editMode is
                // false. For example, state 0 in view mode shows titles[0].
                if (TextUtils.isEmpty(showTime)) {
                    setTitle(titles[2]);
                } else {
                    setTitle(titles[1]);
                }
                if (!editMode) {
                    setTitle(titles[0]);
                }
                break;
            case 1:
                if (TextUtils.isEmpty(showTime)) {
                    setTitle(titles[5]);
                } else {
                    setTitle(titles[4]);
                }
                if (!editMode) {
                    setTitle(titles[3]);
                }
                break;
        }
    }

}
