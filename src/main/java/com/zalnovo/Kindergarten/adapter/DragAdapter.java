/*
 * Feeds a drag-sortable grid of up to 20 image items, each a string map whose image URL key
 * depends on contentType. moveItem reorders the backing list in place, notifies the Handler on the
 * first move after moved was cleared, and refreshes the grid. setDragging and setEditMode tell
 * getView when to hide the dropped cell and the last cell. Images load through ImageLoaderHelper
 * with a placeholder.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.List;

public class DragAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private final static String TAG = "DragAdapter";
	ImageView imageView;
	ImageButton deleteButton;

	private TextView textView;
	private int dragPosition;
	private boolean dragging = false;

	private Context context;
	private List<HashMap<String, String>> items;
	private boolean moved = false;
	boolean hideLast = true;
	boolean editMode = false;
	public int selectedPosition = -1;
	/**
	 * A value of 0 reads honorImageUrl from each item; any other value reads enviroImageUrl.
	 */
	private int contentType = 0;
	private Handler handler;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	public Object getItem(int position) {
		return getItemMap(position);
	}

	public DragAdapter(Context context, List<HashMap<String, String>> items,
			int contentType) {
		this.contentType = contentType;
		this.context = context;
		this.items = items;
		initOptions();
	}

	public DragAdapter(Context context, List<HashMap<String, String>> items,
			int contentType, Handler handler) {
		this.contentType = contentType;
		this.context = context;
		this.items = items;
		this.handler = handler;
		initOptions();
	}

	public void initOptions() {
		options = ImageLoaderHelper.with(context).
		        placeholderOptions(R.drawable.wonderful_default_icon);
	}

	public int getCount() {
		// Shows at most 20 cells: 25 items give 20, 7 give 7, and a null list gives 0.
		return (items != null) ? items.size() < 20 ? items.size() : 20 : 0;
	}

	public HashMap<String, String> getItemMap(int position) {
		// Returns null for a null or empty list.
		return items != null && items.size() != 0 ? items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A new cell is inflated on every call and convertView is ignored, so the imageView field
		// always refers to the cell bound most recently.
		View v = LayoutInflater.from(context).inflate(
				R.layout.gridview_drag_item, null);
		imageView = (ImageView) v.findViewById(R.id.iv);
		HashMap<String, String> item = getItemMap(position);
		if (editMode) {
			// After a move, once dragging has ended, the cell at the drop position is bound with
			// its image hidden and moved is cleared. This lets the next moveItem notify the
			// handler again.
			if (moved && position == dragPosition && !dragging) {
				imageView.setVisibility(View.INVISIBLE);
				moved = false;
			}
			// When hideLast is false, the cell of the last list item is blanked.
			if (!hideLast && position == items.size() - 1) {
				if (textView != null) {
					textView.setText("");
				}
				imageView.setVisibility(View.INVISIBLE);

			}
		}

		String imgUrl = null;
		if (contentType == 0) {
			imgUrl = item.get("honorImageUrl");
		} else {
			imgUrl = item.get("enviroImageUrl");
		}
		if (!TextUtils.isEmpty(imgUrl)) {
			String smallUrl = CommonData.toBigOrSmallUrl(true, imgUrl);
			ImageLoaderHelper.with(context)
			.display(smallUrl, imageView, options);
		}
		return v;
	}

	public void moveItem(int from, int to) {
		dragPosition = to;
		HashMap<String, String> temp = getItemMap(from);
		// Only the first move after moved was cleared sends empty message 0 to the handler.
		if (!moved) {
			handler.sendEmptyMessage(0);
		}
		// 向前拖动
		if (from < to) {
			items.add(to + 1, temp);
			items.remove(from);
		} else {
			items.add(to, temp);
			items.remove(from + 1);
		}
		moved = true;
		notifyDataSetChanged();
	}

	public List<HashMap<String, String>> getItems() {
		return items;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	/**
	 * Rebinds all cells so the edit-mode hiding rules take effect at once.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	private static class DragViewHolder {
		ImageView image;
	}
}
