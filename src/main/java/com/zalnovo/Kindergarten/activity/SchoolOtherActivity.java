/*
 * Shows one kindergarten's detail page. A list header holds the name, star rating, logo, header
 * picture, one or two phone rows and an address row, and sits above a list of topics. initViews
 * builds the header and the list, then requestSchoolInfo posts the kindergartenId to the
 * school-info endpoint. SchoolInfoCallback hands the reply to onSchoolInfo, and bindSchoolInfo
 * fills the header and stores the phones, extensions and coordinates that the click handlers read
 * later. Tapping a phone row records the choice in telChoice and opens a confirm dialog, whose OK
 * button dials that number. Topic rows are routed by their title to profile, environment or
 * contact screens.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.ImageUtils;
import com.zalnovo.Kindergarten.model.GardenModel;
import com.zalnovo.Kindergarten.view.MyImageView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SchoolOtherActivity extends BaseActivity {
    private Context context;
    private MyImageView headerImage;
    private Bitmap headerBitmap;
    private ListView listView;
    private RatingBar ratingBar;
    private ImageView photoView;
    protected BaseListAdapter<HashMap<String, Object>> adapter;
    protected BaseListAdapter<HashMap<String, Object>> adapterBackup;
    private List<HashMap<String, Object>> dataList;
    private LayoutInflater inflater;
    private View headerView;
    private String[] itemTitles;
    private String[] managerTitles;
    private TextView telTitleText, addressText, telText, titleText, telOtherText, telOtherTitleText;
    private TextView extraText;
    private String title = "";
    /**
     * Fallback map coordinates. bindSchoolInfo replaces them only when kgPosition splits into
     * exactly two parts.
     */
    private double latitude = 39.963175;
    private double longitude = 116.400244;
    private ListView secondListView;
    private RelativeLayout addressRow, telRow, classRow, telOtherRow;
    private String schoolId, studentId;
    private final int TYPE_TEL = 1, TYPE_ADDRESS = 2, TYPE_CLASS = 3;
    String schoolName = "", telephone = "", address = "";
    private String telPhone, telExtension, telOtherPhone, telOtherExtension;
    private GardenModel gardenModel;
    /**
     * Raw kgImageUrl last loaded into the header, so a repeated reply with the same URL does not
     * reload the picture.
     */
    private String headerImageUrl = "";
    /**
     * telChoice is 0 for the first phone row and 1 for the second; it is set on row click and read
     * by showCallDialog and the dialog's OK button. id stays -1 unless passed in, and any other
     * value hides the class row.
     */
    private int telChoice = 0, id = -1;
    private String starNum;
    private int score;
    private ArrayList gardenList;
    public static final String STUDENT_ID_KEY = "studentId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_listview);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = this;
        title = getString(R.string.main_text_school);
        setTitleText(title);
        itemTitles = getResources().getStringArray(R.array.school_item);
        schoolId = getIntent().getStringExtra("schoolId");
        studentId = getIntent().getStringExtra("studentId");
        id = getIntent().getIntExtra("id", -1);
        // The "score" extra must be present as a decimal integer string, since it is parsed here.
        score = Integer.parseInt(getIntent().getStringExtra("score"));
        managerTitles = getResources().getStringArray(R.array.school_manager_title);
        inflater = LayoutInflater.from(context);
        // The header is inflated without a parent and added before setAdapter, which older
        // ListView versions require. Adding it shifts every list position by one.
        headerView = inflater.inflate(R.layout.school_view_header_other, null);
        ratingBar = (RatingBar) headerView.findViewById(R.id.rb_score);
        listView = (ListView) findViewById(R.id.mListView);
        listView.addHeaderView(headerView);
        gardenModel = new GardenModel(getApplicationContext());
        // List rows come from GardenModel, while onItemClick looks titles up by position in
        // itemTitles rather than in this list.
        dataList = gardenModel.getGartenData();
        initAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        telRow = (RelativeLayout) headerView.findViewById(R.id.school_tel_view);
        telOtherRow = (RelativeLayout) headerView.findViewById(R.id.school_tel_view_other);
        addressRow = (RelativeLayout) headerView.findViewById(R.id.school_address_view);
        classRow = (RelativeLayout) headerView.findViewById(R.id.school_class_new);
        telRow.setOnClickListener(this);
        telOtherRow.setOnClickListener(this);
        addressRow.setOnClickListener(this);
        classRow.setOnClickListener(this);
        if (id != -1) {
            classRow.setVisibility(View.GONE);
        }
        photoView = (ImageView) headerView.findViewById(R.id.school_photo);
        titleText = (TextView) headerView.findViewById(R.id.school_title);
        telOtherTitleText = (TextView) headerView.findViewById(R.id.school_tel_title_other);
        telTitleText = (TextView) headerView.findViewById(R.id.school_tel_title);
        telText = (TextView) headerView.findViewById(R.id.school_tel_content);
        telOtherText = (TextView) headerView.findViewById(R.id.school_tel_content_other);
        addressText = (TextView) headerView.findViewById(R.id.school_address_content);
        // schoolName and address are still empty at this point. bindSchoolInfo fills them once the
        // reply arrives.
        titleText.setText(schoolName);
        addressText.setText(address);
        headerImage = (MyImageView) headerView.findViewById(R.id.school_header_image);
        requestSchoolInfo();
    }

    public void loadHeaderImage() {
        headerBitmap = CommonUtils.readBitmap(context, R.drawable.school_header_bg);
        if (headerBitmap != null) {
            // The view is resized to the bitmap's width before the bitmap is set. headerBitmap is
            // kept so that onDestroy can recycle it.
            ImageUtils.scaleViewToBitmapWidth(context, headerImage, headerBitmap);
            headerImage.setImageBitmap(headerBitmap);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.school_tel_view:
                // Records which row was tapped so showCallDialog picks the matching extension and
                // OK dials the matching number. An empty number opens no dialog.
                telChoice = 0;
                if (!TextUtils.isEmpty(telPhone)) {
                    showCallDialog(telPhone);
                }
                break;
            case R.id.school_tel_view_other:
                telChoice = 1;
                if (!TextUtils.isEmpty(telOtherPhone)) {
                    showCallDialog(telOtherPhone);
                }
                break;
            case R.id.confirm_ok:
                // confirm_ok and confirm_cancel are handled here alongside the rows; OK dials
                // whichever number telChoice selects.
                if (telChoice == 0) {
                    CommonUtils.callPhone(getApplicationContext(), telPhone);
                } else {
                    CommonUtils.callPhone(getApplicationContext(), telOtherPhone);
                }
                break;
            case R.id.confirm_cancel:
                dismissDialog();
                break;
            case R.id.school_address_view:
                // Passes the coordinates from bindSchoolInfo, or the defaults when no position was
                // received.
                Intent intent = new Intent(context, SchoolMapActivity.class);
                intent.putExtra("lat", latitude);
                intent.putExtra("lng", longitude);
                intent.putExtra("school_name", schoolName);
                intent.putExtra("address", address);
                startActivityForResult(intent, 1);
                break;
        }
    }

    private void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // position 0 is the list header
        if (position < 1) {
            return;
        }
        // The index into itemTitles is position minus one for the header, and itemTitles needs at
        // least five entries because indices up to 4 are compared. Example: position 3 gives index
        // 2, which opens SchoolProfileActivity with the education-idea URL.
        String name = itemTitles[position - 1];
        // Titles 0 and 2 share the profile screen, opened for a result with request code 2, and
        // differ only in the URL passed.
        if (name.equals(itemTitles[0]) || name.equals(itemTitles[2])) {
            Intent intent = new Intent(context, SchoolProfileActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("schoolId", schoolId);
            putShareContent(intent, position - 1);
            if (name.equals(itemTitles[0])) {
                intent.putExtra("url", UrlConstants.getBasic);
            }
            if (name.equals(itemTitles[2])) {
                intent.putExtra("url", UrlConstants.getEducationIdea);
            }
            startActivityForResult(intent, 2);
        }
        // Titles 1 and 4 share the environment screen and differ only in the URL passed.
        if (name.equals(itemTitles[1]) || name.equals(itemTitles[4])) {
            Intent intent = new Intent(context, SchoolEnvironmentActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("schoolId", schoolId);
            putShareContent(intent, position - 1);
            if (name.equals(itemTitles[1])) {
                intent.putExtra("url", UrlConstants.getHonor);
            }
            if (name.equals(itemTitles[4])) {
                intent.putExtra("url", UrlConstants.getEnviro);
            }
            launchIntent(intent);
        }
        // Title 3 opens the contact screen with a fixed contact code of 12.
        if (name.equals(itemTitles[3])) {
            Intent intent = new Intent(context, ContactActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("schoolId", schoolId);
            intent.putExtra("contact", 12);
            launchIntent(intent);
        }
    }

    private void requestSchoolInfo() {
        // schoolName stays empty until the first reply is bound, so the loading view shows on the
        // first request.
        if (TextUtils.isEmpty(schoolName)) {
            showLoading();
        }
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("kindergartenId", schoolId);
        RequestHelper.requestPost(context, params, UrlConstants.getKindInfo, new SchoolInfoCallback(this));
    }

    public void onSchoolInfo(ApiResponse2 response) {
        bindSchoolInfo(response);
    }

    private void updateTelephones(String telText) {
        // Each parsed entry is read as a map with telName, telPhone and telExtension keys. Only
        // the first two entries are used.
        Vector<HashMap<String, Object>> telVector = JsonParser.parseList(telText);
        // With no numbers, the row shows the default title and an empty number, and the second row
        // is hidden.
        if (telVector.size() <= 0) {
            telTitleText.setText("联系电话");
            this.telText.setText("");
            telOtherRow.setVisibility(View.GONE);
        } else {
            HashMap<String, Object> phoneVector = telVector.get(0);
            String name = (String) phoneVector.get("telName");
            telTitleText.setText(TextUtils.isEmpty(name) ? "联系电话" : name);
            this.telText.setText((String) phoneVector.get("telPhone"));
            telPhone = (String) phoneVector.get("telPhone");
            telExtension = (String) phoneVector.get("telExtension");
            if (telVector.size() > 1) {
                HashMap<String, Object> vector = telVector.get(1);
                name = (String) vector.get("telName");
                String telString = (String) vector.get("telPhone");
                // The second row is shown only when its number is non-empty. Its fields are stored
                // either way, and an empty number makes its click do nothing.
                if (TextUtils.isEmpty(telString)) {
                    telOtherRow.setVisibility(View.GONE);
                } else {
                    telOtherRow.setVisibility(View.VISIBLE);
                }
                this.telOtherText.setText(telString);
                telOtherTitleText.setText(TextUtils.isEmpty(name) ? "联系电话" : name);
                telOtherPhone = telString;
                telOtherExtension = (String) vector.get("telExtension");
            } else {
                telOtherRow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void bindSchoolInfo(ApiResponse2 response) {
        Map<String, Object> info = response.getExtras();
        schoolName = (String) info.get("kgName");
        address = (String) info.get("kgAddress");
        telephone = (String) info.get("kgTel");
        // starNum must be a decimal integer string, since it is parsed for the rating.
        starNum = (String) info.get("starNum");
        //根据星星的数目显示star图标
        ratingBar.setRating(Integer.parseInt(starNum));
        // kgTel is text that updateTelephones parses as a list of phone entries.
        updateTelephones(telephone);
        titleText.setText(schoolName);
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing is switched
        // back on right after.
        telText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        telText.getPaint().setAntiAlias(true);
        telOtherText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        telOtherText.getPaint().setAntiAlias(true);
        addressText.setText(address);
        String url = (String) info.get("kgLogo");
        // The logo URL is converted with getImageUrl(false, ...) and shown rounded by the portrait
        // radius dimension. An empty result shows the default icon instead.
        url = CommonUtils2.getImageUrl(false, url);
        if (!TextUtils.isEmpty(url)) {
            int radius = (int) getResources()
                    .getDimension(R.dimen.common_portrait_radius);
            ImageLoaderHelper.getInstance(getApplicationContext()).displayRoundImage(url, photoView, radius, R.drawable.school_default_icon);
        } else {
            photoView.setImageResource(R.drawable.school_default_icon);
        }
        String locString = (String) info.get("kgPosition");
        if (!TextUtils.isEmpty(locString)) {
            // The split parts are read as longitude first and latitude second. Any other number of
            // parts keeps the previous coordinates.
            String locArr[] = CommonUtils2.splitPosition(locString);
            if (locArr != null && locArr.length == 2) {
                latitude = Double.parseDouble(locArr[1]);
                longitude = Double.parseDouble(locArr[0]);
            }
        }
        // This local shadows the field. The field keeps the raw URL for the comparison, while the
        // local is overwritten with the converted URL that is loaded.
        String headerImageUrl = (String) info.get("kgImageUrl");
        if (!TextUtils.isEmpty(headerImageUrl)) {
            if (!this.headerImageUrl.equals(headerImageUrl)) {
                this.headerImageUrl = headerImageUrl;
                headerImageUrl = CommonUtils2.getImageUrl(true, this.headerImageUrl);
                ImageLoaderHelper.getInstance(getApplicationContext()).displayImage(headerImageUrl, headerImage, R.drawable.school_header_bg);
            }
        } else {
            // With no header URL, the bundled header picture is used instead.
            loadHeaderImage();
        }
    }

    public void putShareContent(Intent intent, int pos) {
        // The share template at the same index as the tapped title gets the school name formatted
        // into it, so school_share_content must have an entry at pos.
        String contentArr[] = getResources().getStringArray(R.array.school_share_content);
        String content = contentArr[pos];
        content = String.format(content, schoolName);
        intent.putExtra("school_name", schoolName);
        intent.putExtra("school_content", content);
    }

    public void initAdapter() {
        // The adapter is built only once; later calls keep the existing one.
        if (adapter == null) {
            adapter = new SchoolItemAdapter(this, context, R.layout.school_list_item, dataList);
        }
    }

    public void showCallDialog(String telString) {
        if (!TextUtils.isEmpty(telString)) {
            String content;
            if (telChoice == 0) {
                // An extension, when present, is appended after the number before it goes into the
                // phone_content template. telChoice decides which stored extension applies.
                content = (!TextUtils.isEmpty(telExtension)) ? String.format(getString(R.string.phone_content),
                        telString + "  分机号" + telExtension) : String.format(getString(R.string.phone_content),
                        telString);
            } else {
                content = (!TextUtils.isEmpty(telOtherExtension)) ? String.format(getString(R.string.phone_content),
                        telString + "  分机号" + telOtherExtension) : String.format(getString(R.string.phone_content),
                        telString);
            }
            String okText = getString(R.string.phone_ok);
            String cancelText = getString(R.string.confirm_cancel);
            showDialogNoTitle(content, okText, cancelText);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list data and detaches the adapter. It then recycles the header bitmap only
        // if loadHeaderImage decoded one; images shown by the loader are not touched here.
        if (dataList != null) {
            adapter = null;
            dataList.clear();
            dataList = null;
            listView.setAdapter(null);
        }
        if (headerBitmap != null && !headerBitmap.isRecycled()) {
            headerBitmap.recycle();
            headerBitmap = null;
        }
    }
}
