/*
 * Builds list rows for circle posts. Each row shows a marker view only on the first row and a
 * title made of inline icon spans followed by the same fixed string. The row's three sign images
 * are always hidden. The hot, new and photo icons are prepared once in the constructor and shared
 * by all rows. The icons in a title depend only on the row position, not on the item map.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

/**
 * 育儿圈适配器
 * 
 */
public class CircleListAdapter extends BaseAdapter {

	private Context context;
	private Vector<HashMap<String, Object>> items;
	private DisplayImageOptions imageOptions;
	private int selectedIndex = -1;
	private CommonData helper;
	private String title;
	private Drawable hotSignDrawable;
	private Drawable newSignDrawable;
	private Drawable photoSignDrawable;

	public CircleListAdapter(Context context, Vector<HashMap<String, Object>> items) {
		this.items = items;
		this.context = context;

		initImageOptions();

		// ImageSpan sizes itself from the drawable's bounds, so each icon is bounded to its
		// intrinsic size here, once, and reused by every row.
		hotSignDrawable = context.getResources().getDrawable(R.drawable.circle_sign_hot);
		hotSignDrawable.setBounds(0, 0, hotSignDrawable.getIntrinsicWidth(),
				hotSignDrawable.getIntrinsicHeight());
		newSignDrawable = context.getResources().getDrawable(R.drawable.circle_sign_new);
		newSignDrawable.setBounds(0, 0, newSignDrawable.getIntrinsicWidth(),
				newSignDrawable.getIntrinsicHeight());
		photoSignDrawable = context.getResources().getDrawable(R.drawable.circle_sign_tu);
		photoSignDrawable.setBounds(0, 0, photoSignDrawable.getIntrinsicWidth(),
				photoSignDrawable.getIntrinsicHeight());

	}

	public void initImageOptions() {
		imageOptions = ImageLoaderHelper.getInstance(context).getPortraitOptions(R.drawable.wonderful_default_icon);
	}

	public void setItems(Vector<HashMap<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CircleViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_list_item, parent,
					false);
			holder = new CircleViewHolder();

			holder.photoView = (ImageView) convertView.findViewById(R.id.photo);
			holder.titleView = (TextView) convertView.findViewById(R.id.note_title);
			holder.nameView = (TextView) convertView.findViewById(R.id.note_name);
			holder.firstView = convertView.findViewById(R.id.first_view);
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_image);
			convertView.setTag(holder);
		}
		else {
			holder = (CircleViewHolder) convertView.getTag();
		}

		HashMap<String, Object> item = items.get(position);

		// The first-row marker is shown only at position 0 and hidden on every other row,
		// including recycled ones.
		if (position == 0) {
			holder.firstView.setVisibility(View.VISIBLE);
		}
		else {
			holder.firstView.setVisibility(View.GONE);
		}
		bindTitle(holder.titleView, item, position);

		// With all three flags false, every bind hides all three sign images.
		setSignVisibility(holder.imageLayout, false, false, false);
		return convertView;
	}

	/**
	 * Looks up the three images inside the given view on each call. Each flag maps to VISIBLE when
	 * true and GONE when false.
	 */
	public void setSignVisibility(View view, boolean tag1, boolean tag2, boolean tag3) {

		ImageView ivJing = (ImageView) view.findViewById(R.id.iv_jing);
		ImageView ivTu = (ImageView) view.findViewById(R.id.iv_tu);
		ImageView ivXin = (ImageView) view.findViewById(R.id.iv_xin);

		if (tag1) {
			ivJing.setVisibility(View.VISIBLE);
		}
		else {
			ivJing.setVisibility(View.GONE);
		}

		if (tag2) {
			ivTu.setVisibility(View.VISIBLE);
		}
		else {
			ivTu.setVisibility(View.GONE);
		}

		if (tag3) {
			ivXin.setVisibility(View.VISIBLE);
		}
		else {
			ivXin.setVisibility(View.GONE);
		}

	}

	/**
	 * The flags come from the position as strings. For example, position 4 passes "0" to isOne and
	 * "1" to parseIntOrZero. isNew is the negation of isHot, so exactly one of those two blocks
	 * runs.
	 */
	public void bindTitle(TextView holder, HashMap<String, Object> item, int position) {

		int status = CommonData.parseIntOrZero(position % 3 + "");
		boolean isHot = CommonData.isOne(position % 2 + "");
		boolean isNew = !CommonData.isOne(position % 2 + "");

		// Cleared first because the rest only appends, and a recycled row would otherwise keep the
		// previous title.
		holder.setText("");
		// A one-character string whose single character is drawn as the attached icon. It is
		// reused by the hot or new block, since only one of them runs.
		SpannableString ss = new SpannableString("1");
		StringBuffer buff = new StringBuffer();
		if (isHot) {
			buff.append("h");
			ss.setSpan(new ImageSpan(hotSignDrawable, ImageSpan.ALIGN_BASELINE), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.append(ss);
			holder.append(" ");
		}
		if (isNew) {
			buff.append("n");
			ss.setSpan(new ImageSpan(newSignDrawable, ImageSpan.ALIGN_BASELINE), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.append(ss);
			holder.append(" ");
		}
		if (status == 1) {
			buff.append("m");
			// A fresh one-character string gets the photo icon, so the hot/new span is not
			// replaced on ss.
			ss = new SpannableString("1");
			ss.setSpan(new ImageSpan(photoSignDrawable, ImageSpan.ALIGN_BASELINE), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.append(ss);
			holder.append(" ");
		}

		// Every row gets this same text after its icons.
		holder.append("中新网4月27日电 据央视报道9月3日纪念抗日战争胜利70周年");

	}

	class CircleViewHolder {
		ImageView photoView;
		TextView titleView;
		TextView nameView;
		View divider;
		View firstView;
		RelativeLayout imageLayout;
	}
}
