/*
 * Edits or creates one delivery address and saves it through CircleApi. An address passed as
 * EXTRA_ADDRESS prefills the fields and supplies the addrId sent with the save; without one, the
 * id stays empty. Tapping the area line opens UserAddressSetAreaActivity for a result, and its
 * reply sets province, city, district, street and the area text shown on screen. Save checks that
 * every field and region part is filled and that the phone passes the mobile-number test before
 * calling saveAddress. On success, AddressSaveCallback returns RESULT_OK and closes the screen.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.callback.ApiCallback2;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;

import java.util.HashMap;
import java.util.Vector;

/**
 * 用户地址编辑页面
 */
public class UserAddressEditActivity extends BaseActivity {
	private TextView cityView;
	private EditText nameInput,mobileInput,detailInput;
	private Button saveButton;
	private Context context;
	/**
	 设置地址的请求码**/
	private final int requestCode =10;
	/**
	 * 基本参数
	 * */
	private String addressId = "",recipientName="",recipientPhone ="",detailAddress = "",areaText = "";
	/**
	 * The region parts come from the passed address or from the area picker and are sent
	 * separately from the displayed area text. Save does not proceed while any of them is empty.
	 */
	private String province = "",city="",district="",street = "";
	/**
	 * Holds the passed address at first. After an area pick it is replaced by a map with only the
	 * four region keys, and that map is what the area picker receives on the next tap.
	 */
	private HashMap<String, Object> addressMap;
	private String title = ""; //布局标题

	private Vector<HashMap<String, Object>> addresses;
	protected BaseListAdapter<HashMap<String, Object>> adapter;
	private ListView listView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_address_edit);
		super.onCreate(savedInstanceState);
		initTitle();
		initViews();
	}

	private void initTitle() {
		context = this;
		title = "新增收货人";
		setTitleText(title);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	private void initViews() {
		nameInput = (EditText) findViewById(R.id.et_user);
		saveButton = (Button) findViewById(R.id.btn_save);
		mobileInput = (EditText) findViewById(R.id.et_mobile);
		detailInput = (EditText) findViewById(R.id.et_address_detailed);
		cityView = (TextView) findViewById(R.id.tv_city);
		cityView.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		Intent intent = getIntent();
		// getSerializableExtra returns null when no address was passed, which leaves every field
		// at its empty default for a new address.
		addressMap = (HashMap<String, Object>) intent
				.getSerializableExtra(CommonUtils2.EXTRA_ADDRESS);
		if (addressMap != null) {
			addressId = (String) addressMap.get("addrId");
			recipientName = (String) addressMap.get("addrName");
			recipientPhone = (String) addressMap.get("addrPhone");
			detailAddress = (String) addressMap.get("addrDetail");
			areaText = (String) addressMap.get("addrArea");
			province = (String) addressMap.get("addrProvince");
			city = (String) addressMap.get("addrCity");
			district = (String) addressMap.get("addrDistrict");
			street = (String) addressMap.get("addrStreet");

			// Only non-empty values overwrite the layout's initial text, so a missing name or area
			// keeps whatever the view showed.
			if (!TextUtils.isEmpty(recipientName))
				nameInput.setText(recipientName);
			if (!TextUtils.isEmpty(recipientPhone))
				mobileInput.setText(recipientPhone);
			if (!TextUtils.isEmpty(areaText))
				cityView.setText(areaText);
			if (!TextUtils.isEmpty(detailAddress))
				detailInput.setText(detailAddress);
		}

	}

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 10:
                    // The "other" extra carries the text shown in the area line; the four region
                    // parts are kept separately for the save request.
                    String area = data.getStringExtra("other");
                    province = data.getStringExtra("addrProvince");
                    city = data.getStringExtra("addrCity");
                    district = data.getStringExtra("addrDistrict");
                    street = data.getStringExtra("addrStreet");
                    addressMap = new HashMap<String,Object>();
                    addressMap.put("addrProvince",province);
                    addressMap.put("addrCity",city);
                    addressMap.put("addrDistrict",district);
                    addressMap.put("addrStreet",street);
                    cityView.setText(area);
                    // Turns the area text black once an area has been chosen.
                    cityView.setTextColor(context.getResources().getColor(R.color.black));

                    break;



			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			Intent intent = new Intent(context, UserAddressManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_save:
			recipientName = nameInput.getText().toString().trim();
			recipientPhone = mobileInput.getText().toString().trim();
			// The area is read from the TextView, so it counts as filled whenever the line shows
			// text, whether from prefill or a pick. The region parts are checked separately below.
			areaText = cityView.getText().toString().trim();
			detailAddress = detailInput.getText().toString().trim();
			if (TextUtils.isEmpty(recipientName)
					|| TextUtils.isEmpty(recipientPhone)
					|| TextUtils.isEmpty(detailAddress)
					|| TextUtils.isEmpty(areaText) ||
					TextUtils.isEmpty(province)
					||TextUtils.isEmpty(city)
					||TextUtils.isEmpty(district)
					||TextUtils.isEmpty(street)
					) {
				CommonUtils.showToast(context, "请完整填写收货人信息!");
			} else {

				// The format is checked only after the completeness check passes, so an incomplete
				// form shows the completeness toast, not this one.
				if (!CommonUtils.isMobileNumber(recipientPhone)){
					CommonUtils.showToast(context,"手机号格式有误");
				}else{
					// addressId is empty for a new address and holds the passed addrId when
					// editing.
					CircleApi.getInstance().saveAddress(context,recipientName, recipientPhone, detailAddress,
							province, city, district, street, addressId,new AddressSaveCallback());
				}

			}
			break;
		case R.id.tv_city:
			Intent contactsIntent = new Intent(context, UserAddressSetAreaActivity.class);
			contactsIntent.putExtra(CommonUtils2.EXTRA_ADDRESS,addressMap);
			startActivityForResult(contactsIntent,requestCode);
			break;
		default:
			break;
		}
	}

	public class AddressSaveCallback extends ApiCallback2 {
		@Override
		public void onStart() {
			showLoading();
			super.onStart();
		}
		@Override
		public void onFinish() {
			super.onFinish();
			dissLoading();
		}
		@Override
		public void onListSuccess(Object object) {
			super.onListSuccess(object);
		}
		@Override
		public void onSuccess(int id, String data) {
			super.onSuccess(id, data);
			// RESULT_OK lets UserAddressManagerActivity, which starts this screen for a result,
			// reload its list.
			setResult(Activity.RESULT_OK);
			finish();
		}

		@Override
		public void onListNull() {
			super.onListNull();

		}
	}

}
