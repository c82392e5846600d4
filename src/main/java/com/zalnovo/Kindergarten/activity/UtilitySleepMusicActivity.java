/*
 * Lists bedtime stories for one category page by page from the server, downloads a tapped story to
 * local storage, and plays downloaded files through a bound MediaService. The category and title
 * come from the launching intent. requestAudioList fetches pages keyed by the createTime of the
 * last row, and onListLoaded merges each page into dataList and recomputes downloadedList, the
 * subset whose mp3 files exist. onItemClick and the next, back and play buttons share playback
 * state through currentTitle and index, where index points into downloadedList rather than into
 * dataList. A Handler loop refreshes the time labels and seek bar once a second while a track
 * plays, and the ActionCallbacks methods start or stop that loop.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.MusicListAdapter;
import com.zalnovo.Kindergarten.callback.ActionCallbacks;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.service.MediaService;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.AppUtils.NetworkType;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.util.StorageHelper;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.LoadListView.OnLoadListener;
import com.zalnovo.Kindergarten.view.NumberProgressBar;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 睡前故事内容界面
 *
 */
public class UtilitySleepMusicActivity extends BaseActivity implements 
OnSeekBarChangeListener, ActionCallbacks, OnLoadListener,Callback{

	private NumberProgressBar progressBar;
	private LoadListView loadListView;
	private ListView listView;
	RelativeLayout playLayout;
	private ImageView playButton,backButton,nextButton;
	private String title = "";
	private StorageHelper fileManager;
	List<HashMap<String,Object>> dataList;
	Context context;
	MusicListAdapter listAdapter;
	//列表最后一条的创建时间
	String lastTime = "0";
	/**
	 * Read from the "position" extra (1 to 4 from the grid screen) and sent as the category
	 * request parameter.
	 */
	private int category = 0;
	private SeekBar seekBar;
	TextView currentTimeView;
	private TextView totalTimeView;
	/**
	 * Set when the user starts dragging; while true, updateProgress leaves the seek bar thumb
	 * alone.
	 */
	boolean seeking = false;
    private Handler handler;
    /**
     * Used both as the action of the start-service intent and as the broadcast filter action, so
     * receiver only gets intents carrying this action.
     */
    final String serviceName = "com.zalnovo.Kindergarten.service.MediaService";
    private String currentTitle="";
    /**
     * True while a download runs; onItemClick refuses to start a second download until it is
     * cleared.
     */
    boolean downloading = false;
    private List<HashMap<String,Object>> downloadedList;
    String audioPath;
	String selectedTitle="";
	private long lastClickTime = 0;
	int downloadingIndex = -1;
	//当前播放的故事在已下载列表中的位置
	private int index;
	/**
	 * Null until set through the service connection; updatePlayButton, updateProgress and the play
	 * button check for null before using it.
	 */
	MediaService.MediaBinder playerBinder;
	BroadcastReceiver receiver = new SleepMusicReceiver(this);
	ServiceConnection connection = new SleepMusicServiceConnection(this);
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.music_view);
		
		super.onCreate(savedInstanceState);		
		initViews();
	}
	
	/**
	 * dataList and the adapter are created before requestAudioList because the response callback
	 * fills dataList; handler is assigned here, before onResume calls startProgressUpdates.
	 */
	private void initViews() {
		context = this;
		title = getIntent().getStringExtra("title");
		category = getIntent().getIntExtra("position", 0);
		setTitle(title);
		playLayout = (RelativeLayout) findViewById(R.id.rl_play);
		fileManager = new StorageHelper(context,4);
		listView = (ListView) findViewById(R.id.mListView);
		listView.setVisibility(View.GONE);
		seekBar = (SeekBar) findViewById(R.id.music_seekbar);
		playButton = (ImageView) findViewById(R.id.iv_player);
		backButton = (ImageView) findViewById(R.id.play_back);
		nextButton = (ImageView) findViewById(R.id.play_next);
		playButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		loadListView = (LoadListView) findViewById(R.id.mLoadListView);
		loadListView.setSelector(new ColorDrawable(Color.alpha(0)));
		loadListView.setVisibility(View.VISIBLE);
		loadListView.setInterface(this);
		
		// A Vector is used for the rows that the response callback and the adapter both reach.
		dataList = new Vector<HashMap<String,Object>>();
		listAdapter = new MusicListAdapter(context,dataList);
		loadListView.setAdapter(listAdapter);
		listAdapter.setItems(dataList);
		initEmptyLayout();		
		//进入此界面时，拉取列表第一页的数据
		requestAudioList("0",lastTime,UrlConstants.getAudioList);
		loadListView.setOnItemClickListener(this);
		
		currentTimeView = (TextView) findViewById(R.id.tv_current_time);
		totalTimeView = (TextView) findViewById(R.id.tv_count_time);
		//注册接收从service发送过来的广播
		registerPlayReceiver();
        //启动播放服务
        Intent i = new Intent(this, MediaService.class);
        i.setAction(serviceName);
        startService(i);
		seekBar.setOnSeekBarChangeListener(new SleepMusicSeekListener(this));
        handler = new Handler(this);
	}

    @Override
    public void onResume() {
    	super.onResume();
        // Restarts the progress loop only if a track is already playing.
        startProgressUpdates();
    }
    
    //注册从服务端发送过来的广播接收者
    private void registerPlayReceiver() {
		IntentFilter filter = new IntentFilter(serviceName);
		registerReceiver(receiver, filter);
	}

    final void unregisterPlayReceiver() {
    	unregisterReceiver(receiver);
    }
    
	final void bindPlayService() {
		Intent intent = new Intent(this, MediaService.class);
		// BIND_AUTO_CREATE creates the service if needed; the binder reaches playerBinder through
		// connection.
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	
	private void unbindPlayService() {
		unbindService(connection);
	}
    
    final void refreshPlayback() {
        updatePlayButton();
        updateProgress();
    }
    
    private void updatePlayButton() {
    	if (playerBinder != null) {
    		if(playerBinder.isPlaying()){
    			playButton.setBackgroundResource(R.drawable.sleep_music_pause);
    		}else{
    			playButton.setBackgroundResource(R.drawable.sleep_music_play);
    		}
    	}
    }
    
	@Override
	public void onLoadMore() {
		//加载更多，从最后一条的创建时间开始拉取
		lastTime = (String) dataList.get(dataList.size()-1).get("createTime");
		requestAudioList("1",lastTime,UrlConstants.getAudioList);
	}

	/**
	 * 请求分类的数据
	 * @param requestType 刷新：0  加载更多：1
	 * @param time 结束时间
	 * @param path 请求地址
	 */
	void requestAudioList(String requestType,String time,String path) {
		// Each page asks for at most 10 records of this category ending at the given time.
		onShowLoading();
		RequestParams params = new RequestParams();
		params.put("category", category);
		params.put("limit", 10);
		params.put("endTime", time);
		params.put("type", "0");
		params.put("type", requestType);
		RequestHelper.requestPost(context, params, path, new SleepMusicListCallback(this));
	}
	
	/**
	 * With records, a type "0" response replaces the list and a "1" response appends to it; an
	 * empty first page shows the empty state, while an empty later page leaves the rows as they
	 * are. A null response skips everything, including onLoadFinish.
	 */
	public void onListLoaded(ApiResponse2 response, String requestType){
		if(response!=null){
			Vector<HashMap<String,Object>> records = response.getRecords();
			if(records!=null && records.size()>0){
				if(requestType.equals("0")){
					dataList.clear();	
				}
				dataList.addAll(records);	
				// Runs before setItems so every row, old and new, starts with state 0.
				resetItemStates();
				listAdapter.setItems(dataList);	
			}else{
				if(requestType.equals("0")){
					onShowEmpty(getString(R.string.story_list_null),-1);
				}
			}
			//刷新本地数据
			filterDownloaded(dataList);
			onLoadFinish(records, loadListView);
		}
	}

	private void resetItemStates() {
		// Copies every row into a new Vector with state 0, clears the old Vector and swaps
		// dataList to the copy, so the adapter only sees the rows again once setItems is called.
		Vector<HashMap<String, Object>> datas = new Vector<HashMap<String,Object>>();
		for (int i = 0; i < dataList.size(); i++) {
			HashMap<String, Object> map = dataList.get(i);
			map.put("state", 0);
			datas.add(map);
		}
		dataList.clear();
		dataList = datas;
	}
	
	//检查是否已下载，返回已下载的故事列表
	public List<HashMap<String,Object>> filterDownloaded(List<HashMap<String,Object>> list){
		downloadedList = new ArrayList<HashMap<String,Object>>();
		for (int i = 0; i < list.size(); i++) {
			String title = (String) list.get(i).get("title");
			boolean exists = fileManager.exists(getApplicationContext(), title+".mp3");
			if(exists){
				downloadedList.add(list.get(i));
			}
		}
		return downloadedList;
	}
	
	public void initEmptyLayout(){
		mEmptyLayout = new StateViewManager(this, loadListView);
		mEmptyLayout.setErrorClickListener(new SleepMusicRefreshListener(this));
		mEmptyLayout.setEmptyClickListener(new SleepMusicReloadListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topBar_left_layout:
				this.finish();
				break;
			case R.id.play_next:
				throttleClick();
				if(currentTitle.equals("")){
					AppUtils.showToast(this, "请选择故事");
					return;
				}
				// Example: with three downloaded stories at index 2, index becomes 3, the
				// last-story toast shows, and index stays at 3 (the size), so a following back
				// press returns to index 2.
				index ++;
				if(index<downloadedList.size()){
					playerBinder.stop();
					currentTitle = (String) downloadedList.get(index).get("title");
					String downloadPath = fileManager.getDownloadDir()+"/"+currentTitle+".mp3";
					playerBinder.playUrl(downloadPath);
					int position = findDataIndex(currentTitle);
					listAdapter.setSelectedPosition(position);
					listAdapter.setPlaying(playerBinder.isPlaying());
					listAdapter.notifyDataSetChanged();
				}else{
					AppUtils.showToast(getApplicationContext(), "已经是最后一首");
				}
				if(index>=downloadedList.size()){
					index = downloadedList.size();
				}
				break;
			case R.id.iv_player:
				if(currentTitle.equals("")){
					AppUtils.showToast(this, "请选择故事");
					return;
				}
				// Pauses if playing; otherwise starts the current file again from a path built
				// from its title alone.
				if(playerBinder!=null){
					if(playerBinder.isPlaying()){
						playerBinder.pause();
					}else{
						String downloadPath = fileManager.getDownloadDir()+"/"+currentTitle+".mp3";
						playerBinder.playUrl(downloadPath);
					}
					listAdapter.setPlaying(playerBinder.isPlaying());
					listAdapter.notifyDataSetChanged();
				}		
				break;
			case R.id.play_back:
				throttleClick();
				if(currentTitle.equals("")){
					AppUtils.showToast(this, "请选择故事");
					return;
				}
				// Example: at index 0 the decrement gives -1, the first-story toast shows and
				// index is reset to 0, so a following next press moves to 1.
				index--;
				if(index>=0 && index<downloadedList.size()){
					playerBinder.stop();
					currentTitle = (String) downloadedList.get(index).get("title");
					String downloadPath = fileManager.getDownloadDir()+"/"+currentTitle+".mp3";
					playerBinder.playUrl(downloadPath);
					currentTitle = (String) downloadedList.get(index).get("title");
					int position = findDataIndex(currentTitle);
					listAdapter.setSelectedPosition(position);
					listAdapter.setPlaying(playerBinder.isPlaying());
					listAdapter.notifyDataSetChanged();
				}else{
					AppUtils.showToast(getApplicationContext(), "已经是第一首");
				}
				if(index<0){
					index = 0;
				}
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond dataList.size() reach only the base handler.
		if(position<dataList.size()){
			NumberProgressBar progressBar = (NumberProgressBar)view.findViewById(R.id.number_progressBar);
			this.progressBar =  progressBar;
			HashMap<String, Object> map = dataList.get(position);
			String title = (String)map.get("title");
			selectedTitle = title;
			audioPath = (String)map.get("audioPath");
			boolean isDownloaded = fileManager.exists(context, title+fileManager.suffix);
			boolean playTheSame = currentTitle.equals(title);
			// Called for its side effect: if the tapped story is downloaded, index moves to it so
			// next/back continue from there; otherwise index keeps its old value.
			findFilteredIndex(title);
			listAdapter.setSelectedPosition(position);
			if(isDownloaded){
				progressBar.setVisibility(View.GONE);
				playLayout.setVisibility(View.VISIBLE);
				// While playing, the current track is paused and a different title starts, so
				// tapping the story that is playing pauses it; while idle, the tapped file starts.
				if(playerBinder!=null){
					if(playerBinder.isPlaying()){						
						playerBinder.pause();						
						if(!playTheSame){
							currentTitle = title;
							String downloadPath = fileManager.getDownloadDir()+"/"+currentTitle+".mp3";
							playerBinder.playUrl(downloadPath);
						}
						listAdapter.setPlaying(playerBinder.isPlaying());
					}
					else{
						currentTitle = title;
						String downloadPath = fileManager.getDownloadDir()+"/"+currentTitle+".mp3";
						playerBinder.playUrl(downloadPath);
						listAdapter.setPlaying(playerBinder.isPlaying());
					}
				}
			}else{
				// Only one download runs at a time.
				if(downloading){
					AppUtils.showToast(context, "请等待上一个故事下载完成");
					return;
				}
				downloadingIndex = position;
				NetworkType type = AppUtils.getNetworkType(getApplicationContext());
				if (type!=NetworkType.WIFI) {
					AppUtils.showToast(this, "当前移动网络,请注意流量");
				}
				// currentTitle is set before the download finishes, so the play button and
				// next/back already treat this story as current.
				currentTitle = title;
				downloadAudio(audioPath,title,position,progressBar);
				listAdapter.setSelectedDownloading(true);;
				playLayout.setVisibility(View.GONE);
			}
			listAdapter.notifyDataSetChanged();
		}
		super.onItemClick(parent, view, position, id);
	}
	
	 public void showConfirmDialog(String text,boolean canCancel,final NumberProgressBar progressBar2) {
     	// The dialog stays cancelable regardless of canCancel, which only hides the cancel button
     	// and gives the OK button the bottom-button background.
     	final Dialog dialog = DialogUtils.createDialog(this,R.layout.common_dialog, R.style.CustomDialog);
     	dialog.setCancelable(true);
     	TextView tv_content = (TextView) dialog.findViewById(R.id.confirm_content);
     	TextView tv_ok = (TextView) dialog.findViewById(R.id.confirm_ok);
     	TextView tv_cancel = (TextView) dialog.findViewById(R.id.confirm_cancel);
     	tv_ok.setOnClickListener(new DownloadConfirmListener(this,progressBar2,dialog));
      	tv_content.setText(text);//提示文字
      	if (!canCancel) {
      		tv_cancel.setVisibility(View.GONE);
      		tv_ok.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
		}
      	DialogUtils.setDialogWidth(this,dialog,R.dimen.confirm_dialog_width_margin);
         dialog.show();	
     }
    
    /**
     * Returns the first match in downloadedList and stores it in index; returns -1 and leaves
     * index unchanged when the title is absent.
     */
    public int findFilteredIndex(String title){
		for (int i = 0; i < downloadedList.size(); i++) {
			String name = (String) downloadedList.get(i).get("title");
			if(name.equals(title)){
				index = i;
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the first row of dataList with this title, or -1, for highlighting the playing
	 * story.
	 */
	public int findDataIndex(String title){
		for (int i = 0; i < dataList.size(); i++) {
			String name = (String) dataList.get(i).get("title");
			if(name.equals(title)){
				return i;
			}
		}
		return -1;
	}

	//下载音频
	public void downloadAudio(String url,String title,int position,NumberProgressBar progressBar){
		// The flag is set first and cleared only if the target path resolves outside the download
		// directory; otherwise it is still true when this method returns.
		downloading = true;
		String downloadPath = fileManager.getDownloadDir()+"/"+title+".mp3";
		AppUtils.log("download path=="+downloadPath);
		File f = new File(downloadPath);
		if(!isInDownloadDir(f)){
			downloading = false;
			return;
		}
		AppUtils.log("download file.exists()=="+f.exists());
		RequestHelper.getInstance().download(url, new AudioDownloadCallback(this,f,progressBar,position));
	}

	private boolean isInDownloadDir(File f){
		// Compares canonical paths, so a title whose "../" parts lead out of the directory is
		// rejected, and the added separator keeps a sibling such as downloads2 from matching
		// downloads; an IOException also gives false.
		try {
			String base = new File(String.valueOf(fileManager.getDownloadDir())).getCanonicalPath();
			return f.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Always refreshes the total time and seek bar maximum, but moves the current time only when
	 * the user is not dragging.
	 */
	private void updateProgress() {
	    	if(playerBinder!=null){    		
				showDuration(playerBinder.getDuration());
				if(!seeking)
					showPosition(playerBinder.getCurrentPosition());
	    	}
	}

    private void showDuration(int duration) {
    		totalTimeView.setText(formatTime(duration));
    		seekBar.setMax(duration);
	}
	    
    private void showPosition(int position) {
	    	currentTimeView.setText(formatTime(position));
    	seekBar.setProgress(position);
	}
    
    /**
     * Message 0 starts the self-repeating loop in handleMessage; stopProgressUpdates removes every
     * pending message 0.
     */
    final void startProgressUpdates() {
    	if(playerBinder!=null && playerBinder.isPlaying())
    		handler.sendEmptyMessage(0);
    }
    
    private void stopProgressUpdates() {
        handler.removeMessages(0);
    }
   
    //播放进度显示格式转换
	public String formatTime(int time){
	    	int seconds=time/1000;//秒
	    	int minutes=0;//分
	    	if(seconds<60){
	    		minutes=0;
	    	}else{
	    		minutes=seconds/60;
	    		seconds=seconds%60;
	    	}
	    	String sMin;
	    	String sSeconds;
	    	if(minutes<10)
	    	{
	    		sMin="0"+minutes+":";
	    	}else{
	    		sMin=minutes+":";
	    	}
	    	if(seconds<10)
	    	{
	    		sSeconds="0"+seconds;
	    	}else{
	    		sSeconds=seconds+"";
	    	}
	    	return sMin+sSeconds;
	}

    //handler处理器的回调
	@Override
	public boolean handleMessage(Message msg) {
        // Reschedules itself one second later, so the loop runs until message 0 is removed.
        updateProgress();
        handler.sendEmptyMessageDelayed(0, 1000);
		return true;
	}
	//开始播放
	@Override
	public void onPlayStart() {
		 refreshPlayback();
	     startProgressUpdates();
	}

	@Override
	public void onCancel() {
		refreshPlayback();
		stopProgressUpdates();
	}

	@Override
	public void onConfirm() {
		refreshPlayback();
		stopProgressUpdates();		
	}
	//播放完成
	@Override
	public void onDismiss() {
		stopProgressUpdates();	
		updatePlayButton();
		showPosition(0);
		Toast.makeText(UtilitySleepMusicActivity.this, "播放完毕", Toast.LENGTH_LONG).show();	
		playButton.setBackgroundResource(R.drawable.sleep_music_play);
	}
	//进度条监听
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is not checked, so any progress change while playing asks for an immediate
		// refresh.
		if(playerBinder!=null && playerBinder.isPlaying()){
			handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seeking = true;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		handler.removeMessages(0);
	}
	
    //界面销毁时，解除绑定播放服务，销毁播放资源
    @Override
    public void onDestroy() {
    	// Unbinds before stopping playback, then stops the service whether or not a track was
    	// playing.
    	boolean isPlaying = false;
    	if(playerBinder!=null){
    		isPlaying = playerBinder.isPlaying();
    		unbindPlayService();
    		playerBinder.stop();
    	}
        if(!isPlaying){
        	Intent intent = new Intent(this, MediaService.class);
			stopService(intent);
        }else{
        	Intent intent = new Intent(this, MediaService.class);
			stopService(intent);
        }
        super.onDestroy();
    }
	
    @Override
    public void onBackPressed() {
    	finish();
    	super.onBackPressed();
    }
    
    public void throttleClick(){
    	long currentTimeMillis = System.currentTimeMillis();
    	// Records the click time only when more than 2000 ms have passed since the last recorded
    	// one.
    	if(currentTimeMillis-lastClickTime>2000){
    		lastClickTime=currentTimeMillis;
    	}
    }

}
