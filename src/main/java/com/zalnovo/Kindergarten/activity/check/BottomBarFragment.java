/*
 * Provides the attendance list's bottom bar, which has two modes. In browse mode it shows the
 * current date; tapping it opens a date picker and reports the choice through
 * ListActionListener.setDate. In edit mode it shows select-all, present and absent controls, which
 * call setSelectAll, markAllPresent and markAllAbsent. The host sets the listener and switches
 * modes with setEditMode, and can sync the select-all box with setAllSelected without being called
 * back. setAllSelected, resetState and showMode skip work while the views are null, so the host
 * may call them before onCreateView, which applies the mode at its end.
 */
package com.zalnovo.Kindergarten.activity.check;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 考勤列表底部操作栏：
 * 浏览状态显示日期（点击选择日期）；编辑状态显示全选、已到、未到。
 */
public class BottomBarFragment extends Fragment implements View.OnClickListener {

	/**
	 * Receives every action from the bar; each call is null-checked, so with no listener set the
	 * action is dropped.
	 */
	private ListActionListener listener;
	private LinearLayout dateView;
	private TextView dateText;
	private LinearLayout editView;
	private CheckBox selectAllBox;
	private RadioButton presentButton;
	private RadioButton absentButton;
	/**
	 * Kept as a field so showMode can apply it whenever the views exist, including after they are
	 * recreated.
	 */
	private boolean editMode = false;
	/** 代码设置全选框时不回调 */
	private boolean updatingCheck = false;
	/**
	 * Selected date as yyyy-MM-dd. It is set to today only when still null, so a date chosen
	 * earlier is shown again when the view is recreated.
	 */
	private String date;

	public void setListener(ListActionListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.checkup_bottom_bar, container, false);
		dateView = (LinearLayout) rootView.findViewById(R.id.bottom_date_view);
		dateText = (TextView) rootView.findViewById(R.id.bottom_date_text);
		editView = (LinearLayout) rootView.findViewById(R.id.bottom_edit_view);
		selectAllBox = (CheckBox) rootView.findViewById(R.id.bottom_select_all);
		presentButton = (RadioButton) rootView.findViewById(R.id.bottom_present);
		absentButton = (RadioButton) rootView.findViewById(R.id.bottom_absent);

		if (date == null) {
			date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		}
		dateText.setText(date);
		dateView.setOnClickListener(this);
		dateText.setOnClickListener(this);
		presentButton.setOnClickListener(this);
		absentButton.setOnClickListener(this);
		// Both user clicks and setChecked calls from code fire this listener; the updatingCheck
		// flag tells them apart.
		selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!updatingCheck && listener != null) {
					listener.setSelectAll(isChecked);
				}
			}
		});
		showMode();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Each click clears the other button by hand, so only one of present and absent shows as
		// checked.
		if (v == presentButton) {
			presentButton.setChecked(true);
			absentButton.setChecked(false);
			if (listener != null) {
				listener.markAllPresent();
			}
		} else if (v == absentButton) {
			absentButton.setChecked(true);
			presentButton.setChecked(false);
			if (listener != null) {
				listener.markAllAbsent();
			}
		} else if (v == dateView || v == dateText) {
			showDatePicker();
		}
	}

	private void showDatePicker() {
		final Calendar calendar = Calendar.getInstance();
		try {
			// The picker opens on the date currently shown; if that string does not parse, the
			// calendar keeps today.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
		} catch (Exception e) {
			// 日期无法解析时从今天开始选
		}
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based, hence the +1; e.g. month 0 with day 5 is
				// written as 01 and 05.
				date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, monthOfYear + 1,
						dayOfMonth);
				dateText.setText(date);
				if (listener != null) {
					listener.setDate(date);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 设置全选框的状态，不触发回调
	 */
	public void setAllSelected(boolean selected) {
		if (selectAllBox != null) {
			// The flag is raised around setChecked so the change listener skips setSelectAll. This
			// lets the host mirror its own selection state without being called back.
			updatingCheck = true;
			selectAllBox.setChecked(selected);
			updatingCheck = false;
		}
	}

	/**
	 * 切换编辑状态；进入或退出编辑时清除全选和已到/未到的状态
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Every mode change starts with select-all unticked and neither present nor absent
		// checked.
		setAllSelected(false);
		resetState();
		showMode();
	}

	/**
	 * 清除已到/未到按钮的选中状态
	 */
	public void resetState() {
		// Both buttons are assigned together in onCreateView, so a null check on one covers both.
		if (presentButton != null) {
			presentButton.setChecked(false);
			absentButton.setChecked(false);
		}
	}

	private void showMode() {
		// Before onCreateView the views are null; onCreateView calls showMode later to apply the
		// stored mode.
		if (dateView == null) {
			return;
		}
		dateView.setVisibility(editMode ? View.GONE : View.VISIBLE);
		// The edit container and its three controls are toggled together with the same flag.
		editView.setVisibility(editMode ? View.VISIBLE : View.GONE);
		selectAllBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		presentButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		absentButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
	}
}
