/*
 * Feeds Emojicon items into emojicon_item views and caches each row's two child views in a
 * ViewHolder stored as the view's tag. The item at the last position is drawn as a delete icon
 * instead of emoji text, so the last entry of the data is never shown as text.
 */
package com.zalnovo.Kindergarten.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zalnovo.Kindergarten.R;

import java.util.List;

public class EmojiconAdapter extends ArrayAdapter<Emojicon> {

	/**
	 * This is applied to the EmojiconTextView only when a row view is first inflated, and recycled
	 * views keep the value set then.
	 */
	private boolean useSystemDefault = false;

	public EmojiconAdapter(final Context context, final List<Emojicon> data) {
		super(context, R.layout.emojicon_item, data);
		useSystemDefault = false;
	}
	public EmojiconAdapter(final Context context, final List<Emojicon> data, final boolean useSystemDefault) {
		super(context, R.layout.emojicon_item, data);
		this.useSystemDefault = useSystemDefault;
	}

	public EmojiconAdapter(final Context context, final Emojicon[] data) {
		super(context, R.layout.emojicon_item, data);
		useSystemDefault = false;
	}

	public EmojiconAdapter(final Context context, final Emojicon[] data, final boolean useSystemDefault) {
		super(context, R.layout.emojicon_item, data);
		this.useSystemDefault = useSystemDefault;
	}

	static class ViewHolder {
		EmojiconTextView emojiconView;
		ImageView deleteIcon;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.emojicon_item, null);
			final ViewHolder holder = new ViewHolder();
			holder.emojiconView = (EmojiconTextView) convertView.findViewById(R.id.emojicon_icon);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.emojicon_del);
			holder.emojiconView.setUseSystemDefault(useSystemDefault);
			convertView.setTag(holder);
		}

		final Emojicon emojicon = getItem(position);
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// With 21 items, positions 0 to 19 show their emoji and position 20 shows only the delete
		// icon. Both branches set both visibilities because a recycled view may come from either
		// kind of row.
		if (position == getCount() - 1) {
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.emojiconView.setVisibility(View.GONE);
		} else {
			holder.deleteIcon.setVisibility(View.GONE);
			holder.emojiconView.setVisibility(View.VISIBLE);
			holder.emojiconView.setText(emojicon.getEmoji());
		}
		return convertView;
	}
}
