/*
 * Lets the user pick foods from a server-loaded list, keeping a "select" flag of "1" or "0" inside
 * each item map and a parallel list of selected names that feeds the tag cloud. loadFoodList
 * starts the request, and onFoodListLoaded takes the returned records and marks items whose id
 * appears in the comma-separated "id" extra. It also builds the letter-to-first-row map used by
 * the side letter bar. updateSearchResult scrolls to the first name with the typed prefix, or
 * hides the list and offers an add button; the add request returns the whole list again, and
 * selections are then restored by name. The top-right button returns the chosen names and ids as
 * comma-joined "content" and "id" extras.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper.RequestBuilder;
import com.zalnovo.Kindergarten.view.MyLetterListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.view.tagcloud.TagCloudLayout;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Selection state lives in three places that must agree: the "select" values in items,
 * selectedNames and selectedCount.
 */
public class SchoolFoodListActivity extends BaseActivity {
	
	EditText searchEdit;
	Button addButton;
	ScrollView tagView;
	ListView listView;
	private TagCloudLayout tagCloud;
	/**
	 * Display names of the selected foods, in the order they were picked. A name is removed by
	 * value, so with duplicate names only the first match is dropped.
	 */
	protected List<String> selectedNames;
	
	protected BaseListAdapter2<String> tagAdapter;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private String title = "";		
	private Context context;
    private Handler handler = new Handler();
	/**
	 * Rows from the server, each a map with at least "Name", "id", "firstLetter" and a "select"
	 * flag. Each response replaces it.
	 */
	Vector<HashMap<String, Object>> items; 
	private OverlayHider hideOverlayTask;
    /**
     * Maps a first letter to the row where that letter's run begins. It is rebuilt on every load,
     * so it is null until the first response arrives.
     */
    private Map<String, Integer> letterPositions;
    private MyLetterListView letterList;
    private TextView overlayText;
    private View overlay;
	private RelativeLayout tagParamsView;
	/**
	 * Only read and cleared by the back key in the code shown here. While it is true, back clears
	 * it instead of closing the screen.
	 */
	private boolean tagPanelShown = false;
	
	private int selectedCount = 0;
	/**
	 * Comma-separated ids passed in by the caller. They are used only on the first load to
	 * preselect rows.
	 */
	private String selectedIds = "";
	private String keyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
  		setContentView(R.layout.school_food_list_view);
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	private void initViews(){
		context = this;
		
		title = getString(R.string.school_food_list);
		setTitle(title);
		setRightView("确定", -1);
		
		// A missing extra leaves this null, and TextUtils.isEmpty treats that the same as no
		// preselection.
		selectedIds = getIntent().getStringExtra("id");
		
		initSearch();
		
        initLetterOverlay();
		
		initAdapter();
		// The adapter above was built before items existed, so it only shows rows once setData is
		// called with a loaded list.
		items = new Vector<HashMap<String,Object>>();
		
		listView = (ListView)findViewById(R.id.mListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		initEmptyLayout();

		tagView = (ScrollView) findViewById(R.id.tag_view);
		tagParamsView = (RelativeLayout) findViewById(R.id.tag_params_view);
		tagCloud = (TagCloudLayout) findViewById(R.id.container);
		tagCloud.setParentView(tagParamsView);
		tagParamsView.setVisibility(View.GONE);
		
		selectedNames = new ArrayList<>();
		initTagAdapter();
		tagCloud.setAdapter(tagAdapter);
		tagCloud.setItemClickListener(new SchoolFoodListTagClickListener(this));
		
		// The request needs the list and empty-state views to exist, so it runs last.
		loadFoodList();
	}

	/**
     * 初始化提示
     */
    public void initLetterOverlay() {
        letterList = (MyLetterListView) findViewById(R.id.MyLetterListView);
        letterList.setVisibility(View.GONE);
        letterList.setOnTouchingLetterChangedListener(new LetterTouchListener());
        hideOverlayTask = new OverlayHider();
        overlay = LayoutInflater.from(this).inflate(R.layout.contact_overlay, null);
        overlayText = (TextView) overlay.findViewById(R.id.mTextView);
        overlay.setVisibility(View.INVISIBLE);
        // The overlay is added straight to the window, not to the layout. It cannot be touched or
        // focused, so it never blocks the list beneath it.
        WindowManager.LayoutParams wmp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A view added this way is not cleaned up with the activity, so onDestroy removes it by
        // hand.
        windowManager.addView(overlay, wmp);
    }

	public void initSearch(){
		searchEdit = (EditText) findViewById(R.id.search_edit);
		
		addButton = (Button) findViewById(R.id.food_add);
		addButton.setOnClickListener(this);
		addButton.setVisibility(View.INVISIBLE);
		
		searchEdit.addTextChangedListener(new SchoolFoodListSearchWatcher(this));
	}
	
	/**
	 * Only the first match by prefix counts. For example, with names "Apple" and "Tofu", the
	 * keyword "To" selects row 1. An empty keyword matches the first row that has a name.
	 */
	public void updateSearchResult(String keyword){
		int selectedPosition=-1;
		int i=0;
		while (i<items.size()) {
			String foodName = (String)items.get(i).get("Name");
			if(!TextUtils.isEmpty(foodName) && foodName.startsWith(keyword)){
				selectedPosition = i;
				break;
			}
			i++;
		}
		if(selectedPosition!=-1){
			addButton.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			listView.setSelection(selectedPosition);
		}else{
			addButton.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			Intent intent = new Intent();
			// If nothing is selected, empty strings are returned instead of calling
			// getSelectionResult, because that method would give nulls.
			if(selectedCount>0){
				String[] content = getSelectionResult();
				intent.putExtra("content", content[0]);
				intent.putExtra("id", content[1]);
			}else{
				intent.putExtra("content", "");
				intent.putExtra("id", "");
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.food_add:
			// Whitespace-only input is trimmed to empty and ignored.
			String foodName = searchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(foodName)) {
				closeInputMethod(searchEdit);
				addFood(foodName);
			}
			break;
		default:
			break;
		}
	}
	
	final void loadFoodList(){
		onShowLoading();
    	new RequestBuilder(context).setUrl(UrlConstants.getKgFoodRecipes).
    	setCallback(new SchoolFoodListLoadCallback(this)).execute();
	}
	
	public void onFoodListLoaded(ApiResponse2 response){
		items = response.getRecords();
		if(items!=null && items.size()>0){
			letterList.setVisibility(View.VISIBLE);
			// Flags must be set before setData so the first render already shows the preselected
			// rows.
			initSelectionFromIds();
			adapter.setData(items);
		}else{
			onShowEmpty(getString(R.string.food_content_null), -1);
		}
	}
	
	public void initAdapter(){
		int textColor = getResources().getColor(R.color.grey_text);
		if(adapter==null){
			adapter = new SchoolFoodListAdapter(this, context, R.layout.school_date_item, items, textColor);
		} 
	}
	
	public void addFood(String foodName){
		new RequestBuilder(context).setUrl(UrlConstants.addFoodRecipes).
    	addParam("Name", foodName).
		setCallback(new SchoolFoodListAddTagCallback(this, foodName)).execute();
	}
	
	public void onFoodAdded(ApiResponse2 response){
		// The add response holds the full list. Its fresh maps have no "select" values, so
		// refreshSelection copies the old choices across by name.
		items = response.getRecords();
		searchEdit.setText("");
		if(items!=null && items.size()>0){
			letterList.setVisibility(View.VISIBLE);
			refreshSelection();
			adapter.setData(items);
		}else{
			onShowEmpty(getString(R.string.food_content_null), -1);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		toggleItemSelected(position);
	}
	
	public void initEmptyLayout(){
		mEmptyLayout = new StateViewManager(this, listView);
		mEmptyLayout.setErrorClickListener(new SchoolFoodListRefreshClickListener(this));
		mEmptyLayout.setEmptyClickListener(new SchoolFoodListReloadClickListener(this));
	}
	
	/**
	 * Any value other than "1", including a missing one, counts as unselected, so the first tap
	 * always selects.
	 */
	public void toggleItemSelected(int position){
		String selected = (String)items.get(position).get("select");
		boolean newState = true;
		if(TextUtils.isEmpty(selected) || !selected.equals("1")){
			newState = true;
		}else{
			newState = false;
		}
		String select = (newState)?"1":"0";
		items.get(position).put("select", select);
		// The whole data set is handed back to the adapter so the changed row redraws.
		adapter.setData(items);
		
		countSelected();
		
		String foodName = (String)items.get(position).get("Name");
		if(newState){
			selectedNames.add(foodName);
		}else{
			selectedNames.remove(foodName);
		}
		refreshTagCloud();
	}
	
	public void countSelected(){
		selectedCount = 0;
		if(items!=null){
			int i = 0;
			while (i<items.size()) {
				String selected = (String)items.get(i).get("select");
				if(!TextUtils.isEmpty(selected) && selected.equals("1")){
					selectedCount++;
				}
				i++;
			}
		}
		updateRightButton();
	}
	
	/**
	 * The label shows the count whenever it is non-zero, for example "确定(3)". When the list is
	 * empty, selectedCount and items.size() are both 0, so the first branch gives "确定(0)".
	 */
	public void updateRightButton(){
		String buttonText = "确定";
		if(selectedCount==items.size())
			buttonText="确定("+selectedCount+")";
		else if(selectedCount==0)
			buttonText="确定";
		else
			buttonText="确定("+selectedCount+")";
		
		setRightView(buttonText, -1);
	}
	
	/**
	 * 根据返回的所以ID确定选择状态
	 */
	public void initSelectionFromIds(){
		// Starts a fresh name list, so any names picked before this load are dropped.
		selectedNames = new ArrayList<>();
		letterPositions = new HashMap<>();
		for(int i=0; i<items.size(); i++){
			HashMap<String, Object> item = items.get(i);
			String firstLetter = (String)item.get("firstLetter");
			String preLetter = "";
			if (i - 1 >= 0) {
				HashMap<String, Object> preItem = items.get(i - 1);
				preLetter = (String) preItem.get("firstLetter");
			}
			// A row is recorded only when its letter differs from the previous row's. With letters
			// A, A, B the map becomes A→0, B→2, which assumes the rows come sorted by letter.
			if (!preLetter.equals(firstLetter)) {
				letterPositions.put(firstLetter, i);
			}
			if(!TextUtils.isEmpty(selectedIds)){
				String foodId=(String)item.get("id");
				// Wrapping both sides in commas matches whole ids only. For example, selectedIds
				// "3,15" gives ",3,15,", which contains ",15," but not ",1,".
				if(("," + selectedIds + ",").contains("," + foodId + ",")){
					// selectedCount is only added to here, never reset, so it relies on starting
					// from 0 on this first load.
					selectedCount++;
					item.put("select", "1");
					selectedNames.add((String)item.get("Name"));
				}else{
					item.put("select", "0");
				}
			}
		}
		refreshTagCloud();
	}
	
	public void refreshSelection(){
		letterPositions = new HashMap<>();
		for(int i=0; i<items.size(); i++){
			HashMap<String, Object> item = items.get(i);
			String firstLetter = (String)item.get("firstLetter");
			String preLetter = "";
			if (i - 1 >= 0) {
				HashMap<String, Object> preItem = items.get(i - 1);
				preLetter = (String) preItem.get("firstLetter");
			}
			if (!preLetter.equals(firstLetter)) {
				letterPositions.put(firstLetter, i);
			}
			String name=(String)item.get("Name");
			// A row becomes "1" on a name match. Each name that does not match writes "0", so the
			// final value comes from the first match or stays "0". When selectedNames is empty the
			// loop does not run and the row keeps whatever flag it had.
			for(int j=0;j<selectedNames.size();j++){
				if(name.equals(selectedNames.get(j))){
					item.put("select", "1");
					break;
				}else{
					item.put("select", "0");
				}
			}
		}
		// The count is taken from the name list, not from the rows, so names missing from the new
		// list are still counted.
		selectedCount = selectedNames.size();
		refreshTagCloud();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. Either the tag-panel flag is cleared or the activity finishes
		// without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(tagPanelShown){
				tagPanelShown = false;
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns {names, ids}, each comma-joined in list order with the trailing comma removed. For
	 * example, selecting Rice (id 4) and Fish (id 9) gives {"Rice,Fish", "4,9"}. Both entries stay
	 * null when nothing is selected.
	 */
	public String[] getSelectionResult(){
		String[] content = new String[2];
		StringBuffer buffer = new StringBuffer();
		StringBuffer tagBuffer = new StringBuffer();
		if(items!=null){
			int i = 0;
			while (i<items.size()) {
				HashMap<String, Object> map = items.get(i);
				String foodName = (String)map.get("Name");
				String foodId = (String)map.get("id");
				String selected = (String)items.get(i).get("select");
				if(!TextUtils.isEmpty(selected) && selected.equals("1")){
					buffer.append(foodName).append(",");
					tagBuffer.append(foodId).append(",");
				}
				i++;
			}
			String foodName = buffer.toString().toString();
			String foodIds = tagBuffer.toString().toString();
			// Only the ids buffer is checked before both are trimmed, because the two buffers
			// always grow together.
			if(!TextUtils.isEmpty(foodIds)){
				content[0] = foodName.substring(0,foodName.length()-1);
				content[1] = foodIds.substring(0,foodIds.length()-1);
			}
		}
		return content;
	}
	
	
	public void initTagAdapter(){
		if(tagAdapter==null){
			tagAdapter = new SchoolFoodListTagAdapter(this, context, R.layout.food_tagview, selectedNames);
		}
	}
	
	/**
	 * Every change to the selection goes through here so the button label, tags and scroll
	 * position stay in step.
	 */
	public void refreshTagCloud(){
		updateRightButton();
		tagAdapter.setData(selectedNames);
		// Posting the scroll delays it until after the current message, by which time the tag
		// cloud has taken its new data.
		new Handler().post(new SchoolFoodListScrollRunnable(this));
	}

	private class LetterTouchListener implements MyLetterListView.LetterChangeListener {
	
	    @Override
	    public void onTouchingLetterChanged(String s) {
	        // Letters with no food still show the overlay but do not move the list.
	        if (letterPositions.get(s) != null) {
	            int position = letterPositions.get(s);
	            listView.setSelection(position);
	        }
	        overlayText.setText(s);
	        overlay.setVisibility(View.VISIBLE);
	        // Removing the pending hide first restarts the 500 ms timer on every letter change, so
	        // the overlay stays visible while the finger moves.
	        handler.removeCallbacks(hideOverlayTask);
	        handler.postDelayed(hideOverlayTask, 500L);
	    }
	}
	
	/**
	 * 隐藏提示
	 */
    private class OverlayHider implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }
	
	@Override
	protected void onDestroy() {
		// Cancels a pending hide so the runnable cannot touch the overlay after it is removed.
		handler.removeCallbacks(hideOverlayTask);
		if (overlay != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		}
		super.onDestroy();
		context = null;
		if(items!=null){
			items.clear();
		}
	}
	
}
