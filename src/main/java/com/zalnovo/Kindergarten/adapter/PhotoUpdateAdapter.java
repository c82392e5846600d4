/*
 * Lists photos with editable descriptions for one of two kinds chosen by mode: mode 0 reads
 * honorName and honorImageUrl, and any other value reads enviroName and enviroImageUrl. The items
 * list holds the state; humanNames and ids are parallel arrays that fillArrays rebuilds from it,
 * and ContentTextWatcher writes each edit into both items and humanNames. Row events reach the
 * shared handler as what = 0 for a delete, with the position in arg1, or what = 1 for a changed
 * description. getIdsAndDescriptions and toVector export the current state.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class PhotoUpdateAdapter extends BaseAdapter {

	private static final String TAG = "SchoolUpdateAdapter";
	Context context;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	/**
	 * Prefix that turns a local path into a URI for the image loader.
	 */
	private  final String fileScheme= "file://";
	List<HashMap<String, Object>> items;
	Handler handler;

	private String[] ids;
	/**
	 * Descriptions indexed like items; package-visible so ContentTextWatcher can update it.
	 */
	String[] humanNames;

	public int selectedPosition = -1;
	/**
	 * 0 selects the honor keys and any other value the enviro keys; it is set once in the
	 * constructor.
	 */
	int mode = 0;

	public PhotoUpdateAdapter(Context context,
			List<HashMap<String, Object>> items, int mode, Handler handler) {
		this.mode = mode;
		this.context = context;
		this.items = items;
		// With a null or empty list, humanNames and ids stay null.
		if (items != null && items.size() > 0) {
			fillArrays();
		}
		this.handler = handler;
		initImageOptions();
	}

	/**
	 * Reallocates both arrays at items.size() and copies each item's name and id, so edits already
	 * stored in items survive a rebuild.
	 */
	private void fillArrays() {
		humanNames = new String[items.size()];
		ids = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			if (mode == 0) {
				humanNames[i] = (String) items.get(i).get("honorName");
				ids[i] = (String) items.get(i).get("id");
			} else {
				humanNames[i] = (String) items.get(i).get("enviroName");
				ids[i] = (String) items.get(i).get("id");
			}
		}
	}

	/**
	 * Drops the old arrays, then rebuilds them to match the new list's length and refreshes the
	 * view.
	 */
	public void setItems(List<HashMap<String, Object>> items) {
		humanNames = null;
		ids = null;
		this.items = items;
		fillArrays();
		notifyDataSetChanged();
	}

	public void initImageOptions() {
		imageOptions = ImageLoaderHelper.getInstance(context).createOptions(
				R.drawable.wonderful_default_icon);
	}

	@Override
	public int getCount() {
		 return items==null ? 0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public HashMap<String, Object> getItemAt(int position) {
		// Returns null for a null or empty list; otherwise position must be in range.
		return items == null || items.size() == 0 ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.school_photo_update_list_item, null);

			holder = new PhotoViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.deleteIcon = ((ImageView) convertView
					.findViewById(R.id.image_del));

			holder.editText = ((EditText) convertView
					.findViewById(R.id.mEditTextContent));

			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		AppUtils.logDebug("befoLength = " + holder.editText.getText().length());

		// Listeners are set on every bind because the holder may have been built for another
		// position.
		holder.editText.setOnTouchListener(new EditTextTouchListener(this, holder));

		// Removing the previous watcher keeps one watcher per EditText; without it each bind would
		// add another, and every edit would run all of them.
		if (holder.watcher != null) {
			holder.editText.removeTextChangedListener(holder.watcher);
		}
		holder.watcher = new ContentTextWatcher(this, holder, position);
		holder.editText.addTextChangedListener(holder.watcher);

		// ContentTextWatcher reads this tag as the row index, so it is set before setText fires
		// the watcher.
		holder.editText.setTag(Integer.valueOf(position));

		HashMap<String, Object> item = getItemAt(position);
		String description;
		String picUrl;

		// humanNames is filled before setText so the watcher sees identical text and posts no
		// change message. A null description is stored as "", and setText(null) also leaves the
		// text empty, so the two still match.
		if (mode == 0) {
			description = (String) item.get("honorName");
			humanNames[position] = description == null ? "" : description;
			holder.editText.setText(description);
			picUrl = (String) item.get("honorImageUrl");
		} else {
			description = (String) item.get("enviroName");
			humanNames[position] = description == null ? "" : description;
			holder.editText.setText(description);
			picUrl = (String) item.get("enviroImageUrl");
		}

		// remote images are loaded by URL, local ones from the file system
		if(picUrl.contains("http")){
			 ImageLoaderHelper.getInstance(context).displayImage(picUrl, holder.photo,
						imageOptions);
			}else{ 
			 ImageLoaderHelper.getInstance(context).displayLocalImage(fileScheme+picUrl, holder.photo,
					imageOptions);
			}
       
		holder.deleteIcon.setOnClickListener(new PhotoDeleteListener(this, position));
		return convertView;
	}

	public List<HashMap<String, Object>> getItems() {
		return items;
	}

	/**
	 * Rebuilds the arrays from items first, so the result includes edits stored there. Index 0
	 * holds the ids and index 1 the descriptions, both in item order.
	 */
	public ArrayList<String[]> getIdsAndDescriptions() {

		ArrayList<String[]> idAndDescriptions = new ArrayList<String[]>();
		fillArrays();
		idAndDescriptions.add(ids);
		idAndDescriptions.add(humanNames);
		AppUtils.logDebug("ids = " + Arrays.asList(ids) + " des = "
				+ Arrays.asList(humanNames));
		return idAndDescriptions;
	}

	/**
	 * Builds one map per description, with keys content and file, where file is the mode's image
	 * URL. The loop length follows humanNames, which must be in step with items.
	 */
	public Vector<HashMap<String, Object>> toVector() {
		Vector<HashMap<String, Object>> result = new Vector<HashMap<String, Object>>();
		HashMap<String, Object> temp = null;
		for (int i = 0; i < humanNames.length; i++) {
			temp = new HashMap<String, Object>();
			temp.put("content", humanNames[i]);
			if (mode == 0) {
				temp.put("file", items.get(i).get("honorImageUrl"));
			} else {
				temp.put("file", items.get(i).get("enviroImageUrl"));
			}
			result.add(temp);
		}
		return result;
	}

	/**
	 * Replaces the items through setItems, which already notifies the list.
	 */
	public void refreshVector(Vector<HashMap<String, Object>> v) {
		setItems(v);
		notifyDataSetChanged();
	}

	/**
	 * Cached views for one row plus the watcher attached to it, kept so getView can detach that
	 * watcher on rebind.
	 */
	static class PhotoViewHolder {
		ImageView photo;
		ImageView deleteIcon;
		EditText editText;
		TextWatcher watcher;

		private PhotoViewHolder() {}
	}

}
