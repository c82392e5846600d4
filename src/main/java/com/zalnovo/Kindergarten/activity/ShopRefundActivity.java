/*
 * Collects return details for a refund and posts them with OrderApi.submitRefund. The details are
 * an optional express company and number, a user name, one photo and a refund channel chosen from
 * two checkboxes. Order identifiers come from a serializable map in the intent. That map's
 * "isShowExpress" value decides whether the express section is hidden and whether its fields are
 * required. Tapping the picture opens MultiImageSelectorActivity for a single image; the result is
 * compressed and shown, and its path is kept for submission. RefundCallback shows loading during
 * the request; on success it toasts the server message, returns RESULT_OK and closes.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.callback.HttpCallback;
import com.zalnovo.Kindergarten.multi.ui.MultiImageSelectorActivity;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.ImageUtils;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ShopRefundActivity extends BaseActivity {
	private static final String TAG = "ShopRefundActivity";
	/**
	 * Request code checked in onActivityResult to recognise the image picker's reply.
	 */
	private static final int REQUEST_PICK_IMAGE = 0;
	private static final String EXTRA_FILE_PATH = "file_path";
	private static final String EXTRA_FILE_CROP = "file_crop";
	
	private Context context;
	private String orderId = "";
	private String orderSn = "";
	private String expressNumber = "";
	private String expressCompany = "";
	/**
	 * Stays empty until an image is picked, so a submission without a photo sends an empty string.
	 */
	private String pickedImage = "";
	/**
	 * "1" when the first checkbox (weixinBox) is chosen and "0" for the second; selectPayType is
	 * the only place that changes it after startup.
	 */
	private String payType = "";
	private String title = "";
	private String userName = "";
	private String refundOrderSn = "";
	/**
	 * 1 hides the express section and skips its validation; 0 makes both express fields required
	 * on submit.
	 */
	private int showExpress = 0;
	private EditText companyEdit;
	private EditText numberEdit;
	private EditText userNameEdit;
	private ImageView pictureView;
	private CheckBox weixinBox;
	private CheckBox alipayBox;
	private Button submitButton;
	private Map<String, Object> orderMap;
	private ListView expressList; 
	private LinearLayout expressNoLayout;
	private LinearLayout expressNameLayout;
	
    protected BaseListAdapter<HashMap<String,Object>> refundLoader;
    private Vector<HashMap<String,Object>> rows;
    private HashMap<String,Object> rowMap;
    private int selectMode;
    private String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The layout is set before super.onCreate, so the base class runs with the views already
    	// inflated.
    	setContentView(R.layout.shop_refund_submit);
    	super.onCreate(savedInstanceState);
    	initPageData();
    	initViews();
    }

    /**
     * 初始化数据
     */
    private void initPageData() {
    	context = this;
		title = "提交信息";
		setTitle(title);
	    // Without this extra the map is null and every order identifier stays an empty string.
	    orderMap = (Map<String, Object>) getIntent()
			.getSerializableExtra(CommonUtils2.EXTRA_DATA);
	    if( orderMap != null){
	    	orderId = (String) orderMap.get("orderId");
	    	orderSn = (String) orderMap.get("orderSn");
	    	refundOrderSn = (String) orderMap.get("refundOrderSn");
	    	// parseInt is given 1 as its second argument when reading "isShowExpress".
	    	showExpress = CommonUtils2.parseInt((String) orderMap.get("isShowExpress"),1);
	    }
	}
    
    /***
     * 初始化布局控件
     */
    private void initViews(){
    	expressNoLayout = (LinearLayout) findViewById(R.id.ll_express_no);
    	expressNameLayout = (LinearLayout) findViewById(R.id.ll_express_name);
    	// Only the value 1 hides the express views; any other value keeps them visible, and only 0
    	// enforces the fields.
    	if( showExpress == 1){
    		findViewById(R.id.refund_express_view).setVisibility(View.GONE);
    	}
    	companyEdit = (EditText) findViewById(R.id.et_express_company);
    	pictureView = (ImageView) findViewById(R.id.iv_picture);
    	submitButton = (Button) findViewById(R.id.btn_submit);
    	numberEdit = (EditText) findViewById(R.id.et_express_number);
       	userNameEdit = (EditText) findViewById(R.id.et_user_name);
       	weixinBox = (CheckBox) findViewById(R.id.cb_weixin);
       	alipayBox = (CheckBox) findViewById(R.id.cb_alipay);
		weixinBox.setOnClickListener(this);
		alipayBox.setOnClickListener(this);
       	submitButton.setOnClickListener(this);
       	pictureView.setOnClickListener(this);
       	
       	// Passed to the picker as "select_count_mode".
       	selectMode = 0;
       	payType = "1";
       	// payType was just set to "1", so the first checkbox always starts checked and red.
       	if( payType.equals("1")) selectPayType(1);
       	else
       		selectPayType(0);
    }
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // The picker is limited to one image, so only the first path in
                    // "select_result" is used.
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");
                    String picturePath = path.get(0);
                    uploadImage(picturePath);
                    // pickedImage takes the path the picker returned, not the value uploadImage
                    // receives back from compression.
                    selectedPath = picturePath;
                    pickedImage = selectedPath;
                    break;
            }
        }
    }
	
	private String selectedPath;
	public void openImagePicker() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 1);
        // 设置模式
        intent.putExtra("select_count_mode", selectMode);
        // The reply arrives in onActivityResult under REQUEST_PICK_IMAGE.
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }
	/**
	 * 保存并显示所选图片
	 */
	private void uploadImage(String picturePath){

		CommonUtils.logD("picturePath=="+picturePath);
		// The same path is passed as both source and target; the returned path is what gets
		// displayed.
		picturePath = new ImageUtils(context).compressImageToPath(picturePath, picturePath);
		CommonUtils.log(TAG, "图片地址"+picturePath);
		// Turns the plain file path into a file URI that Universal Image Loader can load.
		String imageUrl = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(picturePath);

		// The default icon serves as the display placeholder for the picked image.
		com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageLoaderHelper.getInstance(context).getDisplayOptions(R.drawable.wonderful_default_icon);
		ImageLoaderHelper.getInstance(context).displayImage(imageUrl, pictureView, options);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/* (non-Javadoc)
	 * @see com.zalnovo.Kindergarten.activity.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_picture:
			openImagePicker();
			break;
		case R.id.cb_weixin:
			selectPayType(1);
			break;
		case R.id.cb_alipay:
			selectPayType(0);
			break;	
		case R.id.btn_submit:
			expressCompany = companyEdit.getText().toString().trim();
			expressNumber = numberEdit.getText().toString().trim();
			userName = userNameEdit.getText().toString().trim();
		    // Express details are required only when showExpress is 0; for example, a blank number
		    // with a filled company still stops the submission with a toast.
		    if(showExpress == 0 && (TextUtils.isEmpty(expressNumber) || TextUtils.isEmpty(expressCompany))){
		    	CommonUtils.showToast(context, "请完整填写快递信息!");
		    	return;
		    }
		    // The request carries the order identifiers, express fields, image path, payType, user
		    // name and refund order number; results come back through RefundCallback.
		    OrderApi.getInstance().submitRefund(context, orderId, orderSn, expressNumber,expressCompany ,pickedImage,payType, userName,refundOrderSn, new RefundCallback());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keeps the two boxes exclusive: the chosen one is checked and red, the other is unchecked and
	 * black. A tap has already toggled the tapped box, so tapping the checked box unchecks it and
	 * this method re-checks it.
	 */
	private void selectPayType(int type){
		if( type == 1){
			payType = "1";
			weixinBox.setChecked(true);
			alipayBox.setChecked(false);
			
			weixinBox.setTextColor( getResources().getColor(R.color.red));
			alipayBox.setTextColor( getResources().getColor(R.color.black));
		}else{
			payType = "0";
			weixinBox.setChecked(false);
			alipayBox.setChecked(true);
			weixinBox.setTextColor( getResources().getColor(R.color.black));
			alipayBox.setTextColor( getResources().getColor(R.color.red));
		}
	}
	
	/**退款接口*/
	public class RefundCallback extends HttpCallback{
		@Override
		public void onStart() {
			super.onStart();
			// Loading stays visible until onFinish calls dissLoading.
			showLoading();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dissLoading();
		}

		@Override
		public void onResultSuccess(int statusCode, String message, String resultJson) {
			super.onResultSuccess(statusCode, message, resultJson);
			CommonUtils.showToast(context, message);
			// RESULT_OK tells the starting screen the refund went through.
			setResult(RESULT_OK);
			finish();
		}
	}
}
