/*
 * Shows a music track list from maps with title, audioLength and imagePath, marking one selected
 * track and showing whether each is downloaded, downloading or playing. Beside the raw maps it
 * keeps musicItems, a list of MusicItem built index for index from them, which holds per-track
 * state such as the downloading flag. setItems rebuilds that list, so the two stay aligned and
 * each downloading flag starts false again. Callers set state through setSelectedPosition,
 * setSelectedDownloading and setPlaying; getView combines it with whether the track's file exists
 * in storage to choose background, progress bar and icon.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.StorageHelper;
import com.zalnovo.Kindergarten.view.NumberProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicListAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> items;
	private Context context;
	private StorageHelper downloadHelper;
	private DisplayImageOptions displayOptions;
	/**
	 * -1 means no track is selected, so no row matches and all backgrounds stay white.
	 */
	private int selectedPosition = -1;

	private int iconSize = 40;

	private boolean playing = false;

	private List<MusicItem> musicItems;

	public MusicListAdapter(Context context,
			List<HashMap<String, Object>> items) {
		super();
		this.items = items;
		this.context = context;
		this.downloadHelper = new StorageHelper(context, 4);
		// Cover images are sized to 0.4 of the sleep_image_size dimension; the field's 40 applies
		// only until this line overwrites it.
		iconSize = (int) (context.getResources()
				.getDimension(R.dimen.sleep_image_size) * 0.4);
		musicItems = new ArrayList<MusicListAdapter.MusicItem>();
		buildMusicItems(items);
		initDisplayOptions();
	}

	public void initDisplayOptions() {
		displayOptions = ImageLoaderHelper.getInstance(context).getSizedOptions(
				R.drawable.story_icon_default, iconSize);
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
	
	/**
	 * Requires a prior setSelectedPosition with a valid index; with the initial -1 the list lookup
	 * throws IndexOutOfBoundsException. The flag stays on that MusicItem until set again or until
	 * setItems rebuilds the list.
	 */
	public void setSelectedDownloading(boolean downloading) {
		musicItems.get(selectedPosition).setDownloading(downloading);
	}

	/**
	 * Affects only the selected row's icon, and only once the adapter redraws.
	 */
	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void setItems(List<HashMap<String, Object>> items) {
		this.items = items;
		musicItems.clear();
		buildMusicItems(items);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends without clearing, so every caller but the constructor must clear musicItems first to
	 * keep indexes aligned with items; a null list throws NullPointerException.
	 */
	public void buildMusicItems(List<HashMap<String, Object>> items) {
		int len = items.size();

		for (int i = 0; i < len; i++) {
			MusicItem item = new MusicItem();
			HashMap<String, Object> data = items.get(i);
			String musicTitle = (String) data.get("title");
			String songTime = (String) data.get("audioLength");
			String photoUrl = (String) data.get("imagePath");
			item.setAudioLength(songTime);
			item.setTitle(musicTitle);
			item.setImagePath(photoUrl);
			musicItems.add(item);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the item map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MusicViewHolder holder;
		View resultView = null;
		if (convertView == null) {
			resultView = LayoutInflater.from(context).inflate(
					R.layout.music_list_item, parent, false);
			holder = new MusicViewHolder();
			holder.titleView = (TextView) resultView.findViewById(R.id.tv_title);
			holder.timeView = (TextView) resultView.findViewById(R.id.tv_time);
			holder.coverView = (ImageView) resultView
					.findViewById(R.id.imageView);
			holder.playView = (ImageView) resultView
					.findViewById(R.id.iv_play);
			holder.progressBar = (NumberProgressBar) resultView.findViewById(R.id.number_progressBar);
			resultView.setTag(holder);
		} else {
			resultView = convertView;
			holder = (MusicViewHolder) resultView.getTag();
		}
		HashMap<String, Object> data = items.get(position);
		MusicItem musicItem = musicItems.get(position);
		String musicTitle = (String) data.get("title");
		String songTime = (String) data.get("audioLength");
		String photoUrl = (String) data.get("imagePath");
		holder.titleView.setText(musicTitle);
		holder.timeView.setText(songTime);
		String newPhotoUrl = CommonData.toBigOrSmallUrl(false, photoUrl);
		ImageLoader.getInstance().displayImage(newPhotoUrl, holder.coverView, displayOptions);

		// Read from MusicItem rather than the map, so the flag persists while rows scroll and
		// rebind.
		if (musicItem.isDownloading()) {
			holder.progressBar.setVisibility(View.VISIBLE);
		} else {
			holder.progressBar.setVisibility(View.GONE);
		}

		// Both branches set a colour so a recycled row never keeps another row's highlight.
		if (selectedPosition == position) {
			resultView.setBackgroundColor(Color.GRAY);
		} else {
			resultView.setBackgroundColor(Color.WHITE);
		}

		// a downloaded track shows play/pause, otherwise the download icon
		if (downloadHelper.fileExists(context,
				musicTitle + downloadHelper.fileSuffix)) {
			holder.playView
					.setImageResource(R.drawable.sleep_music_item_play);
			// Of downloaded tracks, only the selected one shows the pause icon, and only while
			// playing is true; every other case shows play.
			if (selectedPosition == position) {
				if (playing) {
					holder.playView
							.setImageResource(R.drawable.sleep_music_item_zanting);
				} else {
					holder.playView
							.setImageResource(R.drawable.sleep_music_item_play);
				}
			} else {
				holder.playView
						.setImageResource(R.drawable.sleep_music_item_play);
			}
		} else {
			holder.playView
					.setImageResource(R.drawable.sleep_music_download);
		}

		return resultView;
	}

	class MusicViewHolder {
		TextView titleView;
		TextView timeView;
		ImageView coverView;
		ImageView playView;
		NumberProgressBar progressBar;
	}

	class MusicItem {
		private String title;
		private String audioLength;
		private String imagePath;
		private boolean downloading;

		public boolean isDownloading() {
			return downloading;
		}

		public void setDownloading(boolean downloading) {
			this.downloading = downloading;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAudioLength() {
			return audioLength;
		}

		public void setAudioLength(String audioLength) {
			this.audioLength = audioLength;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}

}
