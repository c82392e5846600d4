/*
 * Full-screen popup that lists integer choices. initViews fills values, binds an adapter and adds
 * a row-click listener that forwards the chosen value to the caller's Handler. The constructor
 * dims the activity at once and registers the popup as its own dismiss listener, so every close
 * restores full opacity. The cancel button and a touch above the list also close it.
 */
package com.zalnovo.Kindergarten.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.AgeAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupWindow extends PopupWindow implements
		View.OnClickListener, PopupWindow.OnDismissListener {

	private final static String TAG = "SharePopupWindow";
	public View contentView;
	private TextView cancelView;
	private Context context;
	private  Activity activity;
	/**
	 * Receives one empty message per selection; package-visible so the row-click listener can
	 * reach it.
	 */
	Handler handler;
	private ListView listView;
	private AgeAdapter adapter;
	/**
	 * Shared with the row-click listener, which reads values.get(position), so it must stay in
	 * adapter order.
	 */
	List<Integer> values;

	public FilterPopupWindow(Activity context,Handler handler) {
		super(context);
		this.context = context;
		this.activity=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler=handler;

		contentView = inflater.inflate(R.layout.filter_popup, null);
		initViews();

		 this.setContentView(contentView);
		 this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		 this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		 this.setOnDismissListener(this);
		 this.setFocusable(true);
		 this.setAnimationStyle(R.style.PopupStyle);
		 // A color of 0 is fully transparent; the dimming comes from the window alpha instead.
		 ColorDrawable dw = new ColorDrawable(0);
		 this.setBackgroundDrawable(dw);
		  contentView.setOnTouchListener(new FilterPopupTouchListener(this));
		 setWindowAlpha(0.5f);
	}

	private void initViews() {

		cancelView = (TextView) contentView.findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
		listView=(ListView)contentView.findViewById(R.id.mListView);
		values=new ArrayList<Integer>();
		populateValues();
		adapter=new AgeAdapter(context,values);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FilterItemClickListener(this));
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


	/**
	 * Appends 24 through 83, sixty values; a second call would append another copy.
	 */
	public void populateValues() {
		for (int i = 24; i < 84; i++) {
			values.add(i);
		}

	}

	@Override
	public void onDismiss() {

		setWindowAlpha(1f);
	}



	/**
	 * Sets the alpha of the whole activity window: 0.5 while the popup is open, 1 after dismissal.
	 */
	public void setWindowAlpha(float f) {
		WindowManager.LayoutParams parm = activity.getWindow().getAttributes();
		parm.alpha = f;
		activity.getWindow().setAttributes(parm);
	}
}
