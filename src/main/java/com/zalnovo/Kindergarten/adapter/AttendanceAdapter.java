/*
 * Binds attendance rows to item views, each row a map with name, headerPath and state. Each item
 * view has an avatar, a name and three selectable labels for present, late and absent. getView
 * caches child views in a holder and clears old click listeners. Only in editable mode does it
 * bind new ones, so taps go through the three listener classes back into setState. setState marks
 * one label selected and writes that state's code string back into the row map, so the data vector
 * holds the choices that callers read. In read-only mode only the label of the current state is
 * visible. setEditable does not refresh the list, so it takes effect on the next getView.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class AttendanceAdapter extends BaseAdapter {
	
	//上下文对象
	private Context context;
	//数据
	public Vector<HashMap<String, Object>> data;
	//数据是否可以编辑
	private boolean editable = false;
	//头像图片配置
	private DisplayImageOptions portraitOptions;
	//出勤状态
	private String[] stateCodes = new String[] { "0", "1", "2" };
	
	private LayoutInflater inflater;
	
	//构造函数
	public AttendanceAdapter(Context context, Vector<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		initOptions();
	}
	
	/**
	 * 设置编辑状态
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	/**
	 * 初始化头像图片配置
	 */
	public void initOptions() {
		//设置头像配置
		ImageLoaderHelper ilh = ImageLoaderHelper.getInstance(context);
		portraitOptions = ilh.getAttendPortraitOptions(R.drawable.common_portrait_default);
	}
	
	/**
	 * 设置数据
	 * @param data
	 */
	public void setData(Vector<HashMap<String, Object>> data) {
		this.data = data;
		// Notifying makes the list run getView again over the new vector; assigning the public
		// data field directly does not.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null data counts as zero rows, so the adapter can be attached before any data is set.
		return data!=null&&data.size()>0?data.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the same map that setState writes into, so a caller sees state changes made by
		// taps.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttendViewHolder avh = null;
		// A new row view is inflated without attaching to the parent, because the list adds it
		// itself. Its children are looked up once and kept in the holder stored as the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.utility_attend_item, parent, false);
			avh = new AttendViewHolder();
			avh.avatarView = (ImageView) convertView.findViewById(R.id.contact_image); // 头像
			avh.titleView = (TextView) convertView.findViewById(R.id.list_title); //标题
			avh.presentView = (TextView) convertView.findViewById(R.id.attend_g); //正常
			avh.lateView = (TextView) convertView.findViewById(R.id.attend_r); //迟到
			avh.absentView = (TextView) convertView.findViewById(R.id.attend_b); //缺席
			avh.divider = convertView.findViewById(R.id.line); // 分割线
			avh.presentLayout = (LinearLayout) convertView.findViewById(R.id.attend_g_view); //正常Layout
			avh.absentLayout = (LinearLayout) convertView.findViewById(R.id.attend_b_view); //缺席Layout
			avh.lateLayout = (LinearLayout) convertView.findViewById(R.id.attend_r_view); //迟到Layout
			convertView.setTag(avh);
		} else {
			avh = (AttendViewHolder) convertView.getTag();
		}
		//数据
		HashMap<String, Object> item = data.get(position);
		//姓名
		String name = (String) item.get("name");
		avh.titleView.setText(name);
		//头像
		String headerPath = (String) item.get("headerPath");
		// The avatar request is made on every bind, so a recycled view gets the image for its new
		// row.
		ImageLoader.getInstance().displayImage(headerPath, avh.avatarView, portraitOptions, null);
		//移除事件监听器
		avh.presentLayout.setOnClickListener(null);
		// Listeners are cleared because a recycled view may still carry listeners built for
		// another position. In read-only mode they stay cleared, so taps do nothing.
		avh.lateLayout.setOnClickListener(null);
		avh.absentLayout.setOnClickListener(null);
		//绑定事件监听器
		if (editable) bindClickListeners(avh, position);
		//设置状态
		int state = CommonData.parseIntOrZero((String) item.get("state"));
		// setState runs on every bind, so a parsed state of 0, 1 or 2 is written back as "0", "1"
		// or "2" even without a tap.
		setState(avh, state, position);
		//绑定可见性
		bindStateVisibility(avh, state);
		//隐藏最后一个分割线
		if (position == (getCount() - 1)) avh.divider.setVisibility(View.GONE);
		else avh.divider.setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	/**
	 * 绑定事件监听器
	 * @param avh
	 * @param position
	 */
	public void bindClickListeners(AttendViewHolder avh, int position) {
		// Each listener captures this holder and position. getView rebuilds them on every bind, so
		// a recycled holder never reports a stale position.
		avh.presentLayout.setOnClickListener(new PresentClickListener(this, avh, position));
		avh.lateLayout.setOnClickListener(new LateClickListener(this, avh, position));
		avh.absentLayout.setOnClickListener(new AbsentClickListener(this, avh, position));
	}

	/**
	 * 设置状态
	 * @param avh
	 * @param state
	 * @param position
	 */
	public void setState(AttendViewHolder avh, int state, int position) {
		// Exactly one label ends up selected. stateCodes is indexed only inside the branches for
		// 0, 1 and 2, so its index always stays within its three entries.
		if (state == 0) { //正常
			avh.presentView.setSelected(true);
			avh.lateView.setSelected(false);
			avh.absentView.setSelected(false);
			data.get(position).put("state", stateCodes[state]);
		} else if (state == 1) { //迟到
			avh.presentView.setSelected(false);
			avh.lateView.setSelected(true);
			avh.absentView.setSelected(false);
			data.get(position).put("state", stateCodes[state]);
		} else if (state == 2) { //缺席
			avh.presentView.setSelected(false);
			avh.lateView.setSelected(false);
			avh.absentView.setSelected(true);
			data.get(position).put("state", stateCodes[state]);
		} else { //默认正常
			// Any other state looks present but leaves the row map untouched. For example, a
			// stored "5" shows present selected and stays "5" in the data.
			avh.presentView.setSelected(true);
			avh.lateView.setSelected(false);
			avh.absentView.setSelected(false);
		}
	}
	
	/**
	 * 绑定可见性
	 * @param avh
	 * @param state
	 */
	public void bindStateVisibility(AttendViewHolder avh, int state) {
		// Editable mode shows all three labels so any can be tapped. Read-only mode hides the
		// others with INVISIBLE, not GONE, so they keep their space in the layout. A state outside
		// 0 to 2 leaves all three invisible.
		if (editable) {
			avh.presentView.setVisibility(View.VISIBLE);
			avh.lateView.setVisibility(View.VISIBLE);
			avh.absentView.setVisibility(View.VISIBLE);
		} else { //只显示选中项
			avh.presentView.setVisibility(View.INVISIBLE);
			avh.lateView.setVisibility(View.INVISIBLE);
			avh.absentView.setVisibility(View.INVISIBLE);
			if (state == 0) {
				avh.presentView.setVisibility(View.VISIBLE);
			} else if (state == 1) {
				avh.lateView.setVisibility(View.VISIBLE);
			} else if (state == 2){
				avh.absentView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 出勤ViewHolder
	 *
	 */
	class AttendViewHolder {
		ImageView avatarView;
		TextView titleView;
		TextView presentView;
		TextView lateView;
		TextView absentView;
		View divider;
		LinearLayout presentLayout;
		LinearLayout absentLayout;
		LinearLayout lateLayout;
	}

	
}
