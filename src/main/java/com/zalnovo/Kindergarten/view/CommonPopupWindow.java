/*
 * List popup whose constructor inflates the layout, wires the cancel button and an outside-area
 * touch listener, and dims the host activity at once. showItems or showSelectableItems then
 * installs a fresh adapter and row-click listener over the given rows. Every dismissal runs
 * onDismiss, which restores full window opacity. The context passed in must be an Activity,
 * because the dimming works on the Activity's window.
 */
package com.zalnovo.Kindergarten.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.CommonListAdapter;

import java.util.HashMap;
import java.util.Vector;

public class CommonPopupWindow extends PopupWindow implements View.OnClickListener,
		PopupWindow.OnDismissListener {

	private final static String TAG = "SharePopupWindow";
	public View contentView;
	private TextView cancelView;
	private TextView titleView;
	private View titleLine;
	private ListView listView;
	private CommonListAdapter adapter;
	private Context context;
	private Activity activity;
	private RelativeLayout parentLayout;

	/**
	 * Casting the context to Activity means any other Context type throws ClassCastException here.
	 */
	public CommonPopupWindow(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.activity = (Activity) context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.common_popup, null);
		initViews();
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setOnDismissListener(this);
		this.setAnimationStyle(R.style.PopupStyle);
		ColorDrawable dw = new ColorDrawable(0x55000000);
		this.setBackgroundDrawable(new BitmapDrawable());
		// Touches that reach the content view go to a listener that dismisses when the finger
		// lifts above the list area.
		contentView.setOnTouchListener(new CommonPopupTouchListener(this));
		// Dimming is applied at construction, not when the popup is shown; onDismiss undoes it.
		setWindowAlpha(0.5f);
	}
	
	private void initViews() {
		parentLayout = (RelativeLayout) contentView
				.findViewById(R.id.common_popup_parent);
		cancelView = (TextView) contentView.findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
		titleView = (TextView) contentView.findViewById(R.id.popup_title);
		titleLine = (View) contentView.findViewById(R.id.popup_title_line);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Removes both the title and its divider from layout, so they take no space.
	 */
	public void hideTitle() {
		titleView.setVisibility(View.GONE);
		titleLine.setVisibility(View.GONE);
	}

	/**
	 * Each call builds a new adapter over the given rows and replaces the previous row-click
	 * listener.
	 */
	public void showItems(Vector<HashMap<String, Object>> items,
			PopupItemListener listener) {
		listView = (ListView) contentView.findViewById(R.id.mListView);
		adapter = new CommonListAdapter(context, items);
		adapter.setLayoutResId(R.layout.common_popup_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CommonPopupItemClickListener(this,
				listener));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismiss() {

		setWindowAlpha(1f);
	}

	/**
	 * Changes the alpha of the whole activity window, so everything behind the popup fades; 1
	 * restores it.
	 */
	public void setWindowAlpha(float f) {
		WindowManager.LayoutParams parm = activity.getWindow().getAttributes();
		parm.alpha = f;
		activity.getWindow().setAttributes(parm);
	}

	public interface PopupItemListener {
		void onItemSelected(int position);
	}

	/**
	 * Like showItems, except that the cancel text turns gray, the adapter highlights titles and
	 * clicks go through the select listener.
	 */
	public void showSelectableItems(Vector<HashMap<String, Object>> items,PopupItemListener listener) {
		cancelView.setTextColor(activity.getResources().getColor(
				R.color.gray_pressed));
		listView = (ListView) contentView.findViewById(R.id.mListView);
		adapter = new CommonListAdapter(context, items);
		adapter.setLayoutResId(R.layout.common_popup_item);
		adapter.setHighlightTitle(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CommonPopupSelectListener(this,listener));
	}
}
