/*
 * Composes a post of text and up to nine images, then sends it to the selected classes or, when
 * the class id is "-1", to the growth-record endpoint. imagePaths backs the grid and ends with an
 * add-image placeholder while fewer than nine images are chosen; selectedImages holds only the
 * real picks. Send runs checkAndPublish, which shows loading and starts PublishUploadThread;
 * submitPublish posts the form, and PublishResponse leads to onPublishSuccess, which returns
 * RESULT_OK and finishes. Class choices come back from ClassSelectListActivity and are turned into
 * a comma-separated id list.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.multi.ui.MultiImageSelectorActivity;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BabyWonderfulPublishActivity extends BaseActivity {
	private static final int REQUEST_PICK_IMAGE = 0;
	private final String placeholderUrl = "drawable://";
	Context context;
	private String title="";
	private Activity activity;
	private int publishType = 0;
	/**
	 * Indexed by publishType: 0 posts to the wonderful feed and 1 posts a growth record.
	 */
	private String[] publishUrls = new String[]{UrlConstants.publishWonderful,UrlConstants.publishRecord};
	EmojiconEditText contentEdit;
	private GridView imageGrid;
	
	/**
	 * Keyed selections returned by ClassSelectListActivity, and passed back to it as "selected"
	 * when it is reopened.
	 */
	private Map<String, HashMap<String, Object>> selectedClasses;
	
	private PublishedGridAdapter imageAdapter;
	ArrayList<String> imagePaths;
	ArrayList<String> selectedImages;
	private LinearLayout groupAddView, clearTextView;
	private TextView classGroupView;
	TextView limitText;
	
	/**发布到几个班级*/
	private String classIds;
	/**发布内容所属的班级*/
	private String currentClassId;
	/**图片选择的数量模式*/
	int selectCountMode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.baby_publish_view);
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		initView();
	}
	
	private void initView() {
		title = getString(R.string.wonderful_publish_title);
		// Defaults to mode 1 and is forwarded unchanged to the image picker.
		selectCountMode = getIntent().getIntExtra("select_count_mode", 1);
		setRightView(getString(R.string.common_send), -1);
		setTitle(title);
		groupAddView = (LinearLayout) findViewById(R.id.group_add_view);
		classGroupView = (TextView) findViewById(R.id.class_group);
		classGroupView.setOnClickListener(this);
		String classType = preferences.getString("classType");
		// The class group picker is offered only when the stored classType is "2".
		if(classType.equals("2"))
		{
			groupAddView.setVisibility(View.VISIBLE);
		}else
		{
			groupAddView.setVisibility(View.GONE);
		}
		// 获取当前班级id
		currentClassId = getIntent().getStringExtra("id");
		classIds = currentClassId;
		// An id of "-1" switches to the record endpoint and hides the group picker.
		if(currentClassId.equals("-1"))
		{
			publishType = 1;
			groupAddView.setVisibility(View.GONE);
		}
		imagePaths = new ArrayList<String>();
		selectedImages = new ArrayList<String>();
		// 末尾的添加图片占位项
		imagePaths.add("drawable://2130837920");
		imageAdapter = new PublishedGridAdapter(context, imagePaths);
		imageGrid = (GridView) findViewById(R.id.mGridview);
		imageGrid.setAdapter(imageAdapter);
		ColorDrawable transparentDrawable = new ColorDrawable(0x00000000);
		imageGrid.setSelector(transparentDrawable);
		imageGrid.setOnItemClickListener(new PublishItemClickListener(this));
		contentEdit = (EmojiconEditText) findViewById(R.id.publish_content);
		initTextLimit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_ok:
			dismissDialog();
			finish();
			break;
		case R.id.confirm_cancel:
			dismissDialog();
			break;
		case R.id.class_group:
			String status = classGroupView.getText().toString();
			break;
		case R.id.topBar_left_layout:
			// Leaving asks for confirmation; confirm_ok then finishes the screen and
			// confirm_cancel only closes the dialog.
			showDialog(getString(R.string.wonderful_publish_exit),true);
			break;
		case R.id.topBar_right_layout:
			checkAndPublish();
			break;
		default:
			break;
		}
	}
	
	public void publish_add(View v)
	{
		Intent intent = new Intent(context, ClassSelectListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("selected", (Serializable) selectedClasses);
		intent.putExtras(bundle);
		intent.putExtra("title",getString(R.string.contact_title));
		startActivityForResult(intent, 2007);
	}
	
	public void showSelectedClasses()
	{
		// 显示选择的班级
		if(selectedClasses!=null)
		{
			classGroupView.setText("");
			
			// Builds the name and id lists in the map's iteration order. For example, classes A
			// (id 11) and B (id 12) give "A,B" and "11,12" once the trailing comma is trimmed.
			Set<Entry<String, HashMap<String, Object>>> setSet  = selectedClasses.entrySet();
			Iterator<Entry<String, HashMap<String, Object>>> iterator = setSet.iterator();
			StringBuffer sb = new StringBuffer();
			StringBuffer sb2 = new StringBuffer();
			while(iterator.hasNext())
			{
				Entry<String, HashMap<String, Object>> entry = iterator.next();
				String key = entry.getKey();
				HashMap<String, Object> value = entry.getValue();
				sb.append((String)value.get("className")).append(",");
				sb2.append((String)value.get("classId")).append(",");
			}
			String classNames = sb.toString();
			classIds = sb2.toString();
			classGroupView.setText(CommonData.getInstance().trimLastChar(classNames));
			classIds = CommonData.getInstance().trimLastChar(classIds);
		}
	}
	
	/**上传发布的内容*/
	void submitPublish(RequestParams params)
	{
		String brief = contentEdit.getText().toString().trim();
		// publishType picks the endpoint. classIds stays equal to currentClassId until classes are
		// chosen.
		String url = publishUrls[publishType];
		params.put("classId", classIds);
		params.put("currentClassId", currentClassId);
		params.put("source", "Android");
		params.put("brief", brief);
		String studentId = preferences.getString("studentId");
		params.put("studentId", studentId);
		RequestHelper.requestPost(context, params, url, new PublishResponse(this));
	}
	
	public void onPublishSuccess(ApiResponse2 response){
		response.getRecords();
		String publishText = getString(R.string.wonderful_publish_sucess);
		if(publishType == 1)
		{
			publishText = getString(R.string.growth_publish_sucess);
		}
		AppUtils.showToast(context, publishText);
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUEST_PICK_IMAGE:
				ArrayList<String> list = data.getStringArrayListExtra("select_result");
				// The trailing placeholder is removed before the picks are appended;
				// refreshImageGrid adds it back if there is room.
				imagePaths.remove(imagePaths.size()-1);
				imagePaths.addAll(list);
				refreshImageGrid();
				break;
			case 2006:
				ArrayList<String> pathList = (ArrayList<String>) data.getSerializableExtra("gallery_lists");
				// Replaces the whole list, so no placeholder removal is needed here.
				imagePaths = pathList;
				refreshImageGrid();
				break;
			case 2007:
				if(data!=null)
				{
					Bundle bundle = data.getExtras();
					selectedClasses = (Map<String, HashMap<String, Object>>) bundle.get("map");
					showSelectedClasses();
				}
				break;
			}
		}
	}
	
	public void checkAndPublish(){
		// Publishing needs trimmed text or at least one picked image.
		if(TextUtils.isEmpty(contentEdit.getText().toString().trim()) && selectedImages.size()<=0)
		{
			AppUtils.showToast(context, "请先添加内容");
		}else
		{
			showLoading();
			new PublishUploadThread(this).start();
		}
	}
	
	public void openImagePicker() {
		int oldSize = imagePaths.size();
		// imagePaths still holds the placeholder, so this equals nine minus the real count. For
		// example, 3 images plus the placeholder make 4, which allows 6 more.
		int allowSize = 9 - oldSize + 1;
		Intent i = new Intent(context, MultiImageSelectorActivity.class);
		i.putExtra("show_camera", true);
		i.putExtra("max_select_count", allowSize);
		i.putExtra("select_count_mode", selectCountMode);
		startActivityForResult(i, REQUEST_PICK_IMAGE);
	}
	
	public void refreshImageGrid(){
		if(imagePaths == null){
			imagePaths = new ArrayList<String>();
		}
		// selectedImages is copied before the placeholder is appended, so it holds only real
		// paths. The placeholder is skipped once nine images fill the grid.
		selectedImages.clear();
		selectedImages.addAll(imagePaths);
		if(imagePaths.size()!=9){
			imagePaths.add("drawable://2130837920");
		}
		imageAdapter = new PublishedGridAdapter(context, imagePaths);
		imageGrid.setAdapter(imageAdapter);
	}
	
	/**默认允许输入的最大字数*/
	int maxLength = 140;
	
	public void initTextLimit()
	{
		clearTextView = (LinearLayout) findViewById(R.id.text_clear);
		limitText = (TextView) findViewById(R.id.text_limit);
		limitText.setText("");
		clearTextView.setOnClickListener(new PublishClearListener(this));
		contentEdit.addTextChangedListener(new PublishTextWatcher(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			showDialog(getString(R.string.wonderful_publish_exit),true);
		}else
		{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	Handler handler = new PublishHandler(this);
}
