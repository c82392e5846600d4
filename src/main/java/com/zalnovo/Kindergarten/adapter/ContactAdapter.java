/*
 * Binds a list of ContactModel entries to contact rows showing avatar, name, role, an alphabetical
 * group header and an invite state. setContacts counts selected entries and entries with state 0
 * once per list, and the getters expose these counts and the list. In select mode each bound row's
 * check icon is recorded in imageViews by position. In invite mode, rows with state 0 get an
 * invite button whose click ContactClickListener forwards to the Handler given by setHandler.
 * State labels and colours come from the invite_state and invite_color resource arrays, indexed by
 * state.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactAdapter extends BaseAdapter {
	private DisplayImageOptions options;
	public List<ContactModel> contacts;
	/**
	 * Package-visible so ContactClickListener can read it when a click happens; while it is null,
	 * invite clicks are dropped.
	 */
	Handler handler;
	
	private String[] stateNames;
	private int[] stateColors;

	private LayoutInflater inflater;
	/**
	 * Check icons of rows bound in select mode, keyed by list position; binding the same position
	 * again overwrites its entry.
	 */
	private Map<Integer, ImageView> imageViews;
	private Context context;
	private boolean selectMode = false;
	private boolean inviteMode = false;
	private int selectedCount = 0;
	private int pendingCount = 0;

	public int getPendingCount() {
		return pendingCount;
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	public List<ContactModel> getContacts() {
		return contacts;
	}

	public Map<Integer, ImageView> getImageViews() {
		return imageViews;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public void setInviteMode(boolean inviteMode) {
		this.inviteMode = inviteMode;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void initOptions() {
		options = ImageLoaderHelper.with(context).
		        portraitOptions(R.drawable.common_portrait_default);
	}

	/**
	 * Replaces the list and recounts from zero: each selected entry adds one to selectedCount and
	 * each entry with state 0 adds one to pendingCount. For states [0, 1, 0] with only the first
	 * selected, the counts are 1 and 2. The list must be non-null here.
	 */
	public void setContacts(List<ContactModel> contacts) {
		this.contacts = contacts;
		selectedCount = 0;
		pendingCount = 0;
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).isSelected()) {
				selectedCount = selectedCount + 1;
			}
			if (contacts.get(i).getState() == 0) {
				pendingCount = pendingCount + 1;
			}
		}
	}

	public ContactAdapter(Context context, List<ContactModel> contacts) {
		this.contacts = contacts;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		initOptions();
		imageViews = new HashMap<Integer, ImageView>();
		Resources res = context.getResources();
		// Both arrays are indexed by state. getView reads indices below 3 as state labels and
		// index 3 as the invite button text, so invite_state needs at least four entries.
		stateNames = res.getStringArray(R.array.invite_state);
		stateColors = res.getIntArray(R.array.invite_color);
		setContacts(contacts);
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list shows no rows instead of failing.
		return (contacts != null && contacts.size() > 0) ? contacts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ContactViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.contact_list_item, parent, false);
			holder = new ContactViewHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.contact_image);
			holder.check = (ImageView) convertView
					.findViewById(R.id.contact_check);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.contact_name);
			holder.roleView = (TextView) convertView
					.findViewById(R.id.contact_desc);
			holder.alphaView = (TextView) convertView
					.findViewById(R.id.contact_alpha);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.contact_state);
			holder.inviteView = (TextView) convertView
					.findViewById(R.id.contact_invite);

			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		ContactModel contact = contacts.get(position);

		// The group header shows user_key only when it differs from the previous row's key, and
		// the first row compares against an empty string. With keys A, A, B the header appears on
		// rows 0 and 2.
		String currentAlpha = contact.getUser_key();

		String prevAlpha = (position - 1) >= 0 ? contacts.get(position - 1)
				.getUser_key() : "";
		
		if(!prevAlpha.equals(currentAlpha)) {
			holder.alphaView.setVisibility(View.VISIBLE);
			holder.alphaView.setText(currentAlpha);
		} else {
			holder.alphaView.setVisibility(View.GONE);
		}
		
		holder.nameView.setText(contact.getUser_name());
		holder.roleView.setText(contact.getUser_role());
		
		String picUrl = contact.getUser_image();
		AppUtils.logIndexed(position, "picUrl==" + picUrl);
		// The listener's completion callback does nothing, so loading behaves as it would with no
		// listener.
		ImageLoader.getInstance().displayImage(picUrl, holder.avatar, options,
				new ContactImageListener());

		int state = contact.getState();

		// In select mode only states -1 and 0 show the check icon, and any other state hides it.
		// The icon's selected flag mirrors the contact's isSelected.
		if (selectMode) {
			holder.stateView.setVisibility(View.VISIBLE);
			imageViews.put(Integer.valueOf(position), holder.check);
			boolean selected = contact.isSelected();
			holder.check.setSelected(selected);
			
			switch(state) {
			case -1:
				holder.check.setVisibility(View.VISIBLE);
				break;
			case 0:
				holder.check.setVisibility(View.VISIBLE);
				break;
			default:
				holder.check.setVisibility(View.GONE);
			}
		}

		// Every state below 3 except -1 indexes the label and colour arrays directly; this step
		// does not touch other states.
		if (state != -1 && state < 3) {
			holder.stateView.setText(stateNames[state]);
			holder.stateView.setTextColor(stateColors[state]);
		}
		
		if (inviteMode) {
			holder.stateView.setVisibility(View.VISIBLE);
			// A pending contact (state 0) shows the invite button labelled with stateNames[3]
			// instead of a state label. Each bind attaches a new listener that carries this row's
			// position.
			if (state == 0) {
				holder.inviteView.setVisibility(View.VISIBLE);
				holder.stateView.setVisibility(View.GONE);
				// 邀请按钮
				String stateStr = stateNames[3];

				holder.inviteView.setText(stateStr);
				
				holder.inviteView.setOnClickListener(new ContactClickListener(this, position));
				
			} else {
				// 隐藏邀请按钮
				holder.inviteView.setVisibility(View.GONE);
				// A state outside the colour array falls back to index 0 so the lookups below stay
				// in bounds; for example, state 5 with three colours shows entry 0.
				if (state < 0 || state >= stateColors.length) {
					state = 0;
				}
				// 显示状态字符
				holder.stateView.setTextColor(stateColors[state]);
				holder.stateView.setText(stateNames[state]);
			}
		}

		return convertView;
	}
	
	/**
	 * Caches a row's child views in the row's tag so reused rows skip findViewById.
	 */
	public class ContactViewHolder {
		ImageView avatar;
		ImageView check;
		TextView nameView;
		TextView roleView;
		TextView alphaView;
		TextView stateView;
		TextView inviteView;
	}

	private class ContactImageListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
		}
	}

}
