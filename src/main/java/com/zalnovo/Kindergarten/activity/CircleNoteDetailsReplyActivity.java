/*
 * Reply screen whose wired actions are closing and attaching a picture. rl_ather and iv_close both
 * finish the activity. iv_select_image opens a CommonPopupWindow of album items handled by
 * ReplyPhotoPickListener. Results come back to onActivityResult: code 1 (camera) and code 4
 * (gallery) each start a crop into a new path, and code 2 (crop done) shows the cropped file in
 * selectImageView. The file paths are saved through helper under FILE_PATH_KEY and FILE_CROP_KEY,
 * and each result step reads them back from helper rather than from the fields.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.CircleDetailsAdapter;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.view.LoadListView;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

public class CircleNoteDetailsReplyActivity extends BaseFragmentActivity {

    Context context;
    Activity activity;

    private LoadListView listView;

    private ImageView closeView;
    private ImageView selectImageView;
    private RelativeLayout atherLayout;
    private View parentView;

    private Vector<HashMap<String, Object>> items;

    private CircleDetailsAdapter adapter;
    private String picturePath;

    /**
     * FILE_PATH_KEY is only read in this class. Result code 1 expects helper to already hold the
     * camera file path under it.
     */
    private static final String FILE_PATH_KEY = "file_path";
    String filePath;
    private static final String FILE_CROP_KEY = "file_crop";
    String cropPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.circle_note_details_reply);
        super.onCreate(savedInstanceState);

        context = this;

        activity = this;

        initView();


    }

    private void initView() {

        closeView = (ImageView) findViewById(R.id.iv_close);
        selectImageView = (ImageView) findViewById(R.id.iv_select_image);
        atherLayout = (RelativeLayout) findViewById(R.id.rl_ather);

        closeView.setOnClickListener(this);
        selectImageView.setOnClickListener(this);
        atherLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ather:

                finish();
                break;

            case R.id.iv_close:

                finish();
                break;

            case R.id.iv_select_image:
                showPicker();
                break;

        }
    }

    public void showPicker() {

        CommonPopupWindow pickerDialog = new CommonPopupWindow(context, null);
        pickerDialog.setTitle(getString(R.string.camera_title));
        // Sets the window alpha to 0.8 while the picker is shown.
        setWindowAlpha(0.8f);
        pickerDialog.showItems(CommonData.buildAlbumItems(), new ReplyPhotoPickListener(this));
        pickerDialog.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results fall through with no action.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera
                case 1:
                    filePath = helper.getString(FILE_PATH_KEY);
                    // With no stored camera path, no crop is started and the result is dropped.
                    if (!TextUtils.isEmpty(filePath)) {
                        cropPath = PhotoUtils.createCropPath(context);
                        // The crop path is saved before the crop starts, so result code 2 can read
                        // it back from helper.
                        helper.putString(FILE_CROP_KEY, cropPath);
                        PhotoUtils.startCrop(activity, Uri.fromFile(new File(filePath)), cropPath);
                    }
                    break;

                // crop finished
                case 2:
                    cropPath = helper.getString(FILE_CROP_KEY);
                    showPicture(cropPath);
                    break;

                // picture picked from the gallery
                case 4:
                    cropPath = PhotoUtils.createCropPath(context);
                    helper.putString(FILE_CROP_KEY, cropPath);
                    // Resolves the gallery content Uri to a file path and crops from that file.
                    // Here data.getData() must be non-null.
                    String path = PhotoUtils.getPathFromUri(context,data.getData());
                    Uri originUri = Uri.fromFile(new File(path));
                    PhotoUtils.startCropFromGallery(activity, originUri, cropPath);
                    break;


            }
        }

    }

    /**
     * Remembers the cropped path and wraps it as a file URI for Universal Image Loader. It then
     * displays the image with wonderful_default_icon options and enables the top bar's right text.
     */
    private void showPicture(String cropPath) {
        AppUtils.logDebug("picturePath==" + cropPath);
        this.picturePath = cropPath;
        String url = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(cropPath);
        com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageLoaderHelper.getLoader(context).buildOptions(R.drawable.wonderful_default_icon);


        ImageLoaderHelper.getLoader(context).displayImage(url, selectImageView, options);
        setRightTextEnabled(true);
    }


    /**
     * Alpha runs from 1.0 (opaque) to 0.0 (transparent). The attributes must be set back on the
     * window for the change to take effect.
     */
    public void setWindowAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

}
