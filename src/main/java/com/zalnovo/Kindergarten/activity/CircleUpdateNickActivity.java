/*
 * Profile edit screen with three rows: portrait, name and gender. The portrait row opens a
 * camera/gallery picker handled by AvatarPickListener. The result codes chain as 1 or 4, then a
 * crop, then 2, which loads the cropped file into portraitView. Paths are stored in and read back
 * from helper under FILE_PATH_KEY and FILE_CROP_KEY. The name row opens UserInfoEditActivity for
 * result 2010 and puts the returned "content" into nameView. The gender row opens a popup of
 * CommonData.buildGenderItems handled by GenderPickListener.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.CommonListAdapter;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

public class CircleUpdateNickActivity extends BaseFragmentActivity {

    Context context;
    Activity activity;
    private ImageView portraitView;
    private TextView nameView;
    TextView sexView;
    private RelativeLayout portraitLayout, nameLayout, sexLayout;

    /**
     * FILE_PATH_KEY is only read here. Result code 1 expects helper to already hold the camera
     * file path under it.
     */
    private static final String FILE_PATH_KEY = "file_path";
    String filePath;
    private static final String FILE_CROP_KEY = "file_crop";
    String cropPath;
    private String picturePath;

    private Vector<HashMap<String, Object>> items;
    private CommonListAdapter adapter;
    /**
     * Only ever set to 0 in this class, by editName.
     */
    private int editType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.circle_update_nick);
        super.onCreate(savedInstanceState);

        context = this;

        activity = this;

        setTopBarTitle(getString(R.string.user_update_nick));

        initView();


    }

    private void initView() {

        portraitView = (ImageView) findViewById(R.id.user_portrait);
        portraitLayout = (RelativeLayout) findViewById(R.id.user_portrait_view);
        nameLayout = (RelativeLayout) findViewById(R.id.view_name);
        sexLayout = (RelativeLayout) findViewById(R.id.view_sex);
        nameView = (TextView) findViewById(R.id.user_name);
        sexView = (TextView) findViewById(R.id.user_sex);
        portraitLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.user_portrait_view:
                showPortraitPicker();
                break;

            case R.id.view_name:
                editName();

                break;

            case R.id.view_sex:
                editSex();
                break;

            case R.id.topBar_left_layout:
                finish();
                break;
        }
    }

    public void editName() {
        editType = 0;
        // Passes the current name as the starting content and "10" as max_length, sent as a string
        // extra.
        startEditActivity(nameView.getText().toString(), getString(R.string.user_name_hint), "姓名", "10");
    }

    /**
     * UserInfoEditActivity receives its title, starting content, max_length and hint as intent
     * extras.
     */
    public void startEditActivity(String content, String hint, String title, String length) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("max_length", length);
        intent.putExtra("hint", hint);
        // 2010 is separate from the photo request codes 1, 2 and 4; onActivityResult shows the
        // returned name.
        startActivityForResult(intent, 2010);
    }

    public void showPortraitPicker() {

        CommonPopupWindow pickerDialog = new CommonPopupWindow(context, null);
        pickerDialog.setTitle(getString(R.string.camera_title));
        // Unlike the reply screen's picker, this one leaves the window alpha unchanged.
        pickerDialog.showItems(CommonData.buildAlbumItems(), new AvatarPickListener(this));
        pickerDialog.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // 2010 is the edited name. 1 is a camera shot and 4 a gallery pick. Both start a crop
            // whose result arrives as 2.
            switch (requestCode) {
                // name from UserInfoEditActivity
                case 2010:
                    // Reads the edited text from the "content" extra, so a RESULT_OK here must
                    // carry an intent.
                    nameView.setText(data.getStringExtra("content"));
                    break;

                // photo taken with the camera
                case 1:
                    filePath = helper.getString(FILE_PATH_KEY);
                    // An empty stored camera path skips the crop, leaving the portrait unchanged.
                    if (!TextUtils.isEmpty(filePath)) {
                        cropPath = PhotoUtils.createCropPath(context);
                        // The crop path is saved before cropping, so result code 2 reads it back
                        // from helper.
                        helper.putString(FILE_CROP_KEY, cropPath);
                        PhotoUtils.startCrop(activity, Uri.fromFile(new File(filePath)), cropPath);
                    }
                    break;

                // crop finished
                case 2:
                    // Takes the path from helper rather than the cropPath field, which is set only
                    // within a step that already finished.
                    cropPath = helper.getString(FILE_CROP_KEY);
                    showPicture(cropPath);
                    break;

                // picture picked from the gallery
                case 4:
                    cropPath = PhotoUtils.createCropPath(context);
                    helper.putString(FILE_CROP_KEY, cropPath);
                    // A failure while resolving the picked Uri, or while starting the crop, shows
                    // the syaytem_error_camera toast instead of ending the activity. The crop path
                    // was already stored before this point.
                    try {
                        String path = PhotoUtils.getPathFromUri(context, data.getData());
                        Uri originUri = Uri.fromFile(new File(path));
                        PhotoUtils.startCropFromGallery(activity, originUri, cropPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(context, getString(R.string.syaytem_error_camera));
                    }

                    break;


            }
        }

    }

    /**
     * Records the cropped path, wraps it as a file URI for Universal Image Loader, shows it in
     * portraitView with wonderful_default_icon options and enables the top bar's right text.
     */
    private void showPicture(String cropPath) {
        AppUtils.logDebug("picturePath==" + cropPath);
        this.picturePath = cropPath;
        String url = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(cropPath);
        com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageLoaderHelper.getLoader(context).buildOptions(R.drawable.wonderful_default_icon);


        ImageLoaderHelper.getLoader(context).displayImage(url, portraitView, options);
        setRightTextEnabled(true);
    }

    public void editSex() {
        CommonPopupWindow pickerDialog = new CommonPopupWindow(this, null);
        pickerDialog.setTitle(getString(R.string.growth_sex));

        // The popup is shown first and its gender items are filled in afterwards.
        pickerDialog.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
        pickerDialog.showItems(CommonData.buildGenderItems(), new GenderPickListener(this));
    }
}
