/*
 * Shows a kindergarten's profile screen: a list header with the name, logo, header image, up to
 * two phone rows and the address, a nested list of garden items, and a list of management entries
 * below. refreshSchoolInfo first fills the header from values cached in preferences, then
 * loadSchoolInfo posts a request whose callback is given this activity, and saveSchoolInfo stores
 * a response's extras in preferences and redraws from them. Taps open a dial dialog, a map, detail
 * screens or the phone editor. onActivityResult applies returned address, coordinates, header
 * image or phone JSON. Permission strings and the role decide which screen a management entry
 * opens.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.model.GardenModel;
import com.zalnovo.Kindergarten.model.RoleModel;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.ImageUtils;
import com.zalnovo.Kindergarten.view.MyImageView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SchoolActivity extends BaseActivity {

	private RelativeLayout telView;
	private RelativeLayout telViewOther;
	private RelativeLayout addressView;

	private TextView schoolTitle;
	private TextView telTitleOther;
	private TextView telTitle;
	private TextView telContent;
	private TextView telContentOther;
	private TextView addressContent;
	private TextView managerTitleView;

	private MyImageView headerImage;
	private ImageView schoolPhoto;
	
	protected BaseListAdapter2<HashMap<String, Object>> gardenAdapter;
	protected BaseListAdapter2<HashMap<String, Object>> managerAdapter;

	private ListView managerList;
	private ListView mainList;
	private LayoutInflater inflater;
	private View headerView;
	private Context context;
	private Button editTelButton;
	private String[] items2;
	private String[] managerTitles;
	private List<HashMap<String, Object>> gardenData;
	private List<HashMap<String, Object>> managerData;
	private GardenModel gardenModel;
	private ArrayList items;
	private Bitmap headerBitmap;

	private String title = "";
	/**
	 * Default coordinates, passed to the map until a stored or returned kgPosition replaces them.
	 */
	private double lat = 39.963175;
	private double lng = 116.400244;
	String schoolName = "";
	String tel = "";
	String address = "";
	private String imageUrl = "";
	/**
	 * Request codes that onActivityResult switches on to tell which screen returned.
	 */
	private final int addressRequest = 1;
	private final int imageRequest = 2;
	private final int telRequest = 3;
	/**
	 * 0 for the main phone row, 1 for the other; set when a row is tapped, then read by
	 * showCallDialog for the extension and by confirm_ok for the number to dial.
	 */
	private int selectedTelIndex = 0;
	private String telephone;
	private String telephoneOther;
	private String telExtension;
	private String telExtensionOther;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = this;
		title = getString(R.string.main_text_school);
		setTitle(title);
		items2 = getResources().getStringArray(R.array.school_item);
		managerTitles = getResources().getStringArray(
				R.array.school_manager_title);

		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.school_view_header, null);
		managerTitleView = (TextView) headerView
				.findViewById(R.id.school_manager_title);

		mainList = (ListView) findViewById(R.id.mListView);
		mainList.addHeaderView(headerView);

		gardenModel = new GardenModel(getApplicationContext());
		gardenData = gardenModel.getGartenData();

		// gardenAdapter must exist before it is attached to the nested managerList on the next
		// lines; initGardenAdapter only builds it when it is null.
		initGardenAdapter();

		managerData = gardenModel.getManagerData();

		managerList = (ListView) headerView.findViewById(R.id.managerListView);
		managerList.setAdapter(gardenAdapter);
		managerList.setOnItemClickListener(this);
		
		initManagerAdapter();
		
		mainList.setAdapter(managerAdapter);
		mainList.setOnItemClickListener(new ManagerItemClickListener());

		// With no management entries, their section title is hidden as well.
		if (managerData.size() == 0) {
			managerTitleView.setVisibility(View.GONE);
		}

		telView = (RelativeLayout) headerView.findViewById(R.id.school_tel_view);
		telViewOther = (RelativeLayout) headerView.findViewById(R.id.school_tel_view_other);
		addressView = (RelativeLayout) headerView.findViewById(R.id.school_address_view);
		editTelButton = (Button) headerView.findViewById(R.id.tel_edit);

		telView.setOnClickListener(this);
		telViewOther.setOnClickListener(this);
		addressView.setOnClickListener(this);		

		// Only a user with the "yuansuo" permission sees the button that opens the phone editor.
		if (preferences.hasPermission("yuansuo")) {
			editTelButton.setVisibility(View.VISIBLE);
		} else {
			editTelButton.setVisibility(View.GONE);
		}

		schoolPhoto = (ImageView) headerView.findViewById(R.id.school_photo);

		schoolTitle = (TextView) headerView.findViewById(R.id.school_title);

		telTitleOther = (TextView) headerView.findViewById(R.id.school_tel_title_other);
		telTitle = (TextView) headerView.findViewById(R.id.school_tel_title);
		telContent = (TextView) headerView.findViewById(R.id.school_tel_content);
		telContentOther = (TextView) headerView.findViewById(R.id.school_tel_content_other);
		addressContent = (TextView) headerView.findViewById(R.id.school_address_content);

		schoolTitle.setText(schoolName);

		addressContent.setText(address);

		editTelButton.setOnClickListener(this);

		headerImage = (MyImageView) headerView.findViewById(R.id.school_header_image);
		// Cached values are shown at once; the network request then refreshes them, and
		// loadSchoolInfo shows the loading view only when no cached name exists.
		refreshSchoolInfo();
		loadSchoolInfo();// 网络请求幼儿园基本数据
	}

	/**
	 * Fallback header drawn from a bundled drawable; the view is scaled to the bitmap's width, and
	 * the bitmap is kept in a field so onDestroy can recycle it.
	 */
	public void loadHeaderImage() {
		headerBitmap = AppUtils.decodeBitmap(context,
				R.drawable.school_header_bg);
		if (headerBitmap != null) {
			ImageUtils.scaleViewToBitmapWidth(context, headerImage, headerBitmap);
			headerImage.setImageBitmap(headerBitmap);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Dials the number of the row last tapped, as recorded in selectedTelIndex.
		case R.id.confirm_ok:
			if (selectedTelIndex == 0) {
				AppUtils.callPhone(getApplicationContext(), telephone);
			} else {
				AppUtils.callPhone(getApplicationContext(), telephoneOther);
			}
			break;
		case R.id.confirm_cancel:
			dismissDialog();
			break;
		case R.id.tel_edit:
			Intent intentTel = new Intent(context, SchoolTelEditActivity.class);
			// The editor receives the whole phone JSON string, and its result comes back under
			// telRequest.
			intentTel.putExtra("tel", tel);
			startActivityForResult(intentTel, telRequest);
			break;
		case R.id.school_tel_view:
			selectedTelIndex = 0;
			if(!TextUtils.isEmpty(telephone)) {
				showCallDialog(telephone);
			}
			break;
		case R.id.school_tel_view_other:
			selectedTelIndex = 1;
			if(!TextUtils.isEmpty(telephoneOther)) {
				showCallDialog(telephoneOther);
			}			
			break;
		case R.id.school_address_view:
			Intent intent = new Intent(context, SchoolMapActivity.class);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("school_name", schoolName);
			intent.putExtra("address", address);
			startActivityForResult(intent, addressRequest);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// kgPosition is "longitude,latitude": "120.5,30.2" gives lng 120.5 and lat 30.2. It is
			// applied only when the split yields exactly two parts; a part that is not a number
			// makes parseDouble throw.
			case addressRequest:
				String kgPosition = data.getStringExtra("kgPosition");
				if(!TextUtils.isEmpty(kgPosition)) {
					String[] positionArray = CommonData.splitComma(kgPosition);
					if(positionArray != null && positionArray.length == 2) {
						lat = Double.parseDouble(positionArray[1]);
						lng = Double.parseDouble(positionArray[0]);
					}
				}
				
				address = data.getStringExtra("kgAddress");
				addressContent.setText(address);
				break;
			case imageRequest:				
				// Returned by SchoolProfileActivity, which is started with imageRequest. A new URL
				// is cached under "kgImageUrl" so refreshSchoolInfo shows it later, the unchanged
				// URL is skipped, and an empty one restores the bundled header.
				String kgImageUrl = data.getStringExtra("kgImageUrl");
				if(!TextUtils.isEmpty(kgImageUrl)) {
					if(!imageUrl.equals(kgImageUrl)) {
						preferences.putString("kgImageUrl", kgImageUrl);
						imageUrl = kgImageUrl;
						String mediumImageUrl = CommonData.toBigOrSmallUrl(true, imageUrl);
						ImageLoaderHelper.getInstance(getApplicationContext()).displayImage(
								mediumImageUrl, headerImage, R.drawable.school_header_bg);
					}					
				} else {
					loadHeaderImage();
				}
				break;
			case telRequest:
				// tel is updated only in this field, not in preferences; showTelephoneInfo redraws
				// both phone rows from it.
				tel = data.getStringExtra("tel");
				showTelephoneInfo(tel);
				break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startIntent(Intent in) {
		startActivity(in);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		super.onItemClick(adapter, v, position, id);
		
		// position indexes items2 directly, since this nested list has no header. Titles 0 and 2
		// open SchoolProfileActivity for a result, titles 1 and 4 open SchoolEnvironmentActivity,
		// and title 3 opens ContactActivity; each also selects the URL sent along.
		String contentTitle = items2[position];
		if (contentTitle.equals(items2[0]) || contentTitle.equals(items2[2])) {
			Intent in = new Intent(context, SchoolProfileActivity.class);
			in.putExtra("title", contentTitle);

			putShareExtras(in, position);

			if (contentTitle.equals(items2[0])) {
				in.putExtra("url", UrlConstants.getBasic);
			}

			if (contentTitle.equals(items2[2])) {
				in.putExtra("url", UrlConstants.getEducationIdea);

			}
			startActivityForResult(in, imageRequest);
		}
		if (contentTitle.equals(items2[1]) || contentTitle.equals(items2[4])) {
			Intent in = new Intent(context, SchoolEnvironmentActivity.class);
			in.putExtra("title", contentTitle);

			putShareExtras(in, position);

			if (contentTitle.equals(items2[1])) {
				in.putExtra("url", UrlConstants.getHonor);

			}
			if (contentTitle.equals(items2[4])) {
				in.putExtra("url", UrlConstants.getEnviro);
			}
			startIntent(in);
		}
		if (contentTitle.equals(items2[3])) {
			Intent in = new Intent(context, ContactActivity.class);
			in.putExtra("title", contentTitle);
			in.putExtra("contact", 12);
			startIntent(in);
		}

	}

	public void openPeople() {
		// With "yuansuo" and a role other than 4 or 6, the list opens with type 12. Role 6 without
		// the permission gives type 13. Every other case, such as role 4 with the permission,
		// opens SchoolPeopleActivity.
		boolean isTeacherRole = preferences
				.hasPermission("yuansuo");
		int roleID = RoleModel.getRole(getApplicationContext());
		Intent in;
		// 判断是否teacher类型
		if (isTeacherRole && roleID != 6
				&& roleID != 4) {
			in = new Intent(context, SchoolPeopleListActivity.class);
			in.putExtra("type", 12);
		} else if(roleID == 6 && !isTeacherRole) {
			in = new Intent(context, SchoolPeopleListActivity.class);
			in.putExtra("type", 13);
		} else {
			in = new Intent(context, SchoolPeopleActivity.class);
		}
		startActivity(in);
	}

	public void openMealOrDate() {
		Intent in;
		// "huoshi" opens the date list in state 0, type 2; without it the food screen opens.
		if (preferences.hasPermission("huoshi")) {
			in = new Intent(context, SchoolDateListActivity.class);
			in.putExtra("state", 0);
			in.putExtra("type", 2);
		} else {
			in = new Intent(context, SchoolFoodActivity.class);
		}
		startActivity(in);
	}

	public void openClassOrCourse() {
		// "kecheng" opens the class list with class_type 3. Otherwise a classType of "1" or a role
		// equal to CommonData.typeOneAlt opens the course screen and records an analytics event,
		// and any other case opens the class list with class_type 1.
		if (preferences.hasPermission("kecheng")) {
			Intent in = new Intent(context, ClassListActivity.class);
			in.putExtra("class_type", 3);
			startActivity(in);
		} else {
			int roleID = preferences.getRoleType();
			String classType = preferences
					.getString("classType");
			if (classType.equals("1")
					|| roleID == CommonData.typeOneAlt) {
				startActivity(new Intent(context, SchoolCourseActivity.class));
				AnalyticsHelper.recordEvent("event_course");
			} else {
				Intent in = new Intent(context, ClassListActivity.class);
				in.putExtra("class_type", 1);
				startActivity(in);
			}
		}
	}

	private void loadSchoolInfo() {
		if(TextUtils.isEmpty(schoolName)) {
			showLoading();
		}
		
		RequestParams params = new RequestParams();
		
		// The request carries no parameters; the callback receives this activity.
		RequestHelper.requestPost(context, params, 
				UrlConstants.getKindInfo, new SchoolDataCallback(this));		
	}

	public void saveSchoolInfo(ApiResponse2 response) {
		
		// The extras are stored under the keys refreshSchoolInfo reads, such as kgName, kgAddress
		// and kgTel, so the redraw right after shows the response.
		preferences.saveStringMap(response.getExtras());
		refreshSchoolInfo();
		
	}

	private void showTelephoneInfo(String telephone) {
		// The telephone string is a JSON list. The first entry fills the main row. The second
		// entry, if it has a number, fills and shows the other row; otherwise that row is hidden
		// and cannot be tapped to dial. An empty list resets the labels, clears both numbers and
		// hides the other row.
		Vector<HashMap<String, Object>> phones = JsonParser.parseList(telephone);
		if (phones.size() <= 0) {
			telTitle.setText("联系电话");
			telContent.setText("");
			this.telephone = null;
			this.telExtension = null;
			this.telephoneOther = null;
			this.telExtensionOther = null;
			telViewOther.setVisibility(View.GONE);
		} else {
			HashMap<String, Object> map = phones.get(0);
			String telTitleString=(String) map.get("telName");
			telTitle.setText(TextUtils.isEmpty(telTitleString)?"联系电话":telTitleString);
			telContent.setText((String) map.get("telPhone"));
			this.telephone = (String) map.get("telPhone");
			// The extension is not shown in the row; showCallDialog appends it to the dialog text.
			this.telExtension = (String) map.get("telExtension");
			// Entries after the second are ignored.
			if (phones.size() > 1) {
				map = phones.get(1);
				String telOtherName = (String) map.get("telName");
				String telPhoneOther = (String) map.get("telPhone");
				if(TextUtils.isEmpty(telPhoneOther)) {
					telViewOther.setVisibility(View.GONE);
				} else {
					telViewOther.setVisibility(View.VISIBLE);
				}
				telContentOther.setText(telPhoneOther);
				telTitleOther.setText(TextUtils.isEmpty(telOtherName) ? "联系电话"
						: telOtherName);
				this.telephoneOther = telPhoneOther;
				this.telExtensionOther = (String) map.get("telExtension");
			} else {
				telViewOther.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	public void refreshSchoolInfo() {
		schoolName = preferences.getString("kgName");
		address = preferences.getString("kgAddress");						
		tel = preferences.getString("kgTel");
		showTelephoneInfo(tel);

		schoolTitle.setText(schoolName);
		// setFlags replaces every paint flag, so anti-aliasing has to be switched back on after
		// the underline is set.
		telContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		telContent.getPaint().setAntiAlias(true);
		telContentOther.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		telContentOther.getPaint().setAntiAlias(true);
		addressContent.setText(address);
		
		String headerUrl = preferences.getString("kgLogo");
		// The logo uses the small image variant, drawn rounded with the dimension radius; an empty
		// URL shows the default icon.
		String smallImageUrl = CommonData.toBigOrSmallUrl(false, headerUrl);
		if (!TextUtils.isEmpty(smallImageUrl)) {
			int radius = (int) getResources().getDimension(R.dimen.common_portrait_radius);
			ImageLoaderHelper.getInstance(getApplicationContext()).displayRoundImage(smallImageUrl, schoolPhoto, 
					radius, R.drawable.school_default_icon);
		} else {
			schoolPhoto.setImageResource(R.drawable.school_default_icon);
		}
		
		
		String kgPosition = preferences.getString("kgPosition");
		
		if(!TextUtils.isEmpty(kgPosition)) {
			String[] positionArray = CommonData.splitComma(kgPosition);
			if(positionArray != null && positionArray.length == 2) {
				lat = Double.parseDouble(positionArray[1]);
				lng = Double.parseDouble(positionArray[0]);
			}
		}
		
		String kgImageUrl = preferences.getString("kgImageUrl");
		
		if (!TextUtils.isEmpty(kgImageUrl)) {
			// imageUrl starts as "", so the first non-empty cached URL always loads; later calls
			// reload only when the URL changes.
			if(!imageUrl.equals(kgImageUrl)) {
				imageUrl = kgImageUrl;
			String mediumImageUrl = CommonData.toBigOrSmallUrl(true, imageUrl);
			ImageLoaderHelper.getInstance(getApplicationContext()).displayImage(
					mediumImageUrl, headerImage, R.drawable.wonderful_default_icon);
			}			
		} else {
			loadHeaderImage();
		}
	}

	public void putShareExtras(Intent in, int position) {
		
		// The share text template is taken from school_share_content at the same position as the
		// tapped item, with %s filled by schoolName; the array must have an entry for every item
		// position.
		String shareString = String.format(getResources().getStringArray(R.array.school_share_content)[position], schoolName);
		
		in.putExtra("school_name", schoolName);
		in.putExtra("school_content", shareString);
		
	}

	public void initGardenAdapter() {
		// Each adapter is built once, and later calls keep the existing one.
		if(gardenAdapter == null) {
			gardenAdapter = new SchoolItemAdapter(this, context, R.layout.school_list_item, gardenData);			
		}
	}

	public void initManagerAdapter() {
		if(managerAdapter == null) {
			managerAdapter = new SchoolEntryAdapter(this, context, R.layout.school_list_item, managerData);			
		}
	}

	public void showCallDialog(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			String content = null;
			// The extension shown comes from the row selected by selectedTelIndex, appended after
			// the number when present.
			if(selectedTelIndex == 0) {
				if (TextUtils.isEmpty(this.telExtension)) {
					content = String.format(getString(R.string.phone_content),
							phone);
				} else {
					content = String.format(getString(R.string.phone_content),
							phone + "  分机号" + this.telExtension);
				}
			} else {
				if (TextUtils.isEmpty(this.telExtensionOther)) {
					content = String.format(getString(R.string.phone_content),
							phone);
				} else {
					content = String.format(getString(R.string.phone_content),
							phone + "  分机号" + this.telExtensionOther);
				}
			}
			showDialogNoTitle(content, 
					getString(R.string.phone_ok), 
					getString(R.string.confirm_cancel));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are emptied and the adapters detached, and the header bitmap is recycled only
		// if it has not been already.
		if(gardenData != null) {
			gardenAdapter = null;
			gardenData.clear();
			gardenData = null;
			mainList.setAdapter(null);
		}
		if(managerData != null) {
			managerAdapter = null;
			managerData.clear();
			managerData = null;
			managerList.setAdapter(null);
		}		
		if(headerBitmap != null && !headerBitmap.isRecycled()) {
			headerBitmap.recycle();
			headerBitmap = null;
		}
	}

	class ManagerItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// position 0 is the list header
			if ((position - 1) >= 0) {
				// The entry's "name" is matched against the three manager titles, and a name that
				// matches none of them does nothing.
				String contentTitIe = (String) managerData.get(position - 1).get(
						"name");
				if (contentTitIe.equals(managerTitles[0])) {
					openClassOrCourse();
				} else if (contentTitIe.equals(managerTitles[1])) {
					openMealOrDate();
				} else if (contentTitIe.equals(managerTitles[2])) {
					openPeople();
				}
			}
		}

	}
}
