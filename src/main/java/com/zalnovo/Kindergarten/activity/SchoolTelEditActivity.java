/*
 * Edits two contact phone entries, each with a name, a number and an extension. initViews fills
 * the fields from the "tel" intent extra through fillTels and records the filled values.
 * hasChanges compares the current inputs against them when the user leaves with the top-bar back
 * button or the back key, and offers to save. Both number fields use a TelTextWatcher that strips
 * characters other than digits and hyphens, caps length at 13 and allows one hyphen. submit
 * accepts numbers that are empty or at least 7 characters long, and buildTelJson packs both
 * entries into a JSON array that saveTels posts as "telStr".
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.HttpUtils;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolTelEditActivity extends BaseActivity {
	/** 标题 */
	private String title = "";
	Context context;

	private TextView hintText, hintText1;
	private EditText telNameEdit;
	/**
	 * Trimmed copies of the six inputs, refreshed by readInputs before every check or save.
	 */
	String telName;
	String telNumber;
	String telExtension;

	String otherName;
	String otherNumber;
	String otherExtension;

	private EditText telNumberEdit, telExtensionEdit;
	private EditText otherNameEdit, otherNumberEdit, otherExtensionEdit;

	/**
	 * Values of the fields right after fillTels, used as the baseline for hasChanges.
	 */
	private String originalName;
	private String originalNumber;
	private String originalExtension;
	private String originalOtherName;
	private String originalOtherNumber;
	private String originalOtherExtension;

	private String telData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.school_tel_edit);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = this;
		title = getString(R.string.school_tel_edit);
		setTitle(title);
		hintText = (TextView) findViewById(R.id.tv_hint);
		hintText1 = (TextView) findViewById(R.id.tv_hint1);

		telNameEdit = (EditText) findViewById(R.id.tel_name);
		telNumberEdit = (EditText) findViewById(R.id.tel_nomber);
		telExtensionEdit = (EditText) findViewById(R.id.tel_extension);

		otherNameEdit = (EditText) findViewById(R.id.tel_name_other);
		otherNumberEdit = (EditText) findViewById(R.id.tel_nomber_other);
		otherExtensionEdit = (EditText) findViewById(R.id.tel_extension_other);

		telData = getIntent().getStringExtra("tel");
		fillTels(telData);

		// Taken after fillTels, so loaded data does not count as a change.
		originalName = telNameEdit.getText().toString();
		originalNumber = telNumberEdit.getText().toString();
		originalExtension = telExtensionEdit.getText().toString();
		originalOtherName = otherNameEdit.getText().toString();
		originalOtherNumber = otherNumberEdit.getText().toString();
		originalOtherExtension = otherExtensionEdit.getText().toString();

		SpannableStringBuilder builder = new SpannableStringBuilder(hintText
				.getText().toString());
		// Colours the first character of hintText red. hintText1 receives the same text, so both
		// hints show hintText's wording.
		builder.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		hintText.setText(builder);
		hintText1.setText(builder);

		// The index tells each watcher which EditText to read the cursor from: 0 for the first
		// number, 1 for the other.
		telNumberEdit.addTextChangedListener(new TelTextWatcher(0));
		otherNumberEdit.addTextChangedListener(new TelTextWatcher(1));

		// Places each cursor at the end of the loaded text.
		telNameEdit.setSelection(telNameEdit.getText().toString().length());
		telNumberEdit.setSelection(telNumberEdit.getText().toString().length());
		telExtensionEdit.setSelection(telExtensionEdit.getText().toString()
				.length());
		otherNameEdit.setSelection(otherNameEdit.getText().toString().length());
		otherNumberEdit.setSelection(otherNumberEdit.getText().toString()
				.length());
		otherExtensionEdit.setSelection(otherExtensionEdit.getText().toString()
				.length());
		setRightView("保存", -1);
	}

	private void fillTels(String telStr) {
		Vector<HashMap<String, Object>> telVector = JsonParser
				.parseList(telStr);
		// A null or empty list leaves the layout's default texts in place.
		if (telVector != null && telVector.size() > 0) {
			HashMap<String, Object> firstTel = telVector.get(0);
			String telname = (String) firstTel.get("telName");
			// An empty first name falls back to "联系电话".
			telNameEdit.setText(TextUtils.isEmpty(telname) ? "联系电话"
					: telname);
			telNumberEdit.setText((String) firstTel.get("telPhone"));
			telExtensionEdit.setText((String) firstTel.get("telExtension"));

			if (telVector.size() > 1) {
				HashMap<String, Object> otherTel = telVector.get(1);
				String othertelname = (String) otherTel.get("telName");
				// The second name gets the fallback only when its number is set, so an entry
				// without a number keeps its name as stored.
				if (!TextUtils.isEmpty((String) otherTel.get("telPhone"))) {
					otherNameEdit
							.setText(TextUtils.isEmpty(othertelname) ? "联系电话"
									: othertelname);
				} else {
					otherNameEdit.setText(othertelname);
				}
				otherNumberEdit.setText((String) otherTel.get("telPhone"));
				otherExtensionEdit.setText((String) otherTel
						.get("telExtension"));
			}
		}
	}

	/**
	 * Posts the JSON as "telStr" to setKgTels; the reply goes to SchoolTelEditRequestHandler.
	 */
	private void saveTels(String telJson) {
		this.showLoading();
		String url = UrlConstants.setKgTels;
		RequestParams params = new RequestParams();
		params.put("telStr", telJson);
		HttpUtils.post(context, params, url, new SchoolTelEditRequestHandler(this));
	}

	/**
	 * Always builds two entries, even when the second is empty. The keys match those fillTels
	 * reads, so saved data loads back into the same fields.
	 */
	public String buildTelJson(String name1, String num1, String ext1,
			String name2, String num2, String ext2) {
		JSONArray array = new JSONArray();
		JSONObject tel1 = new JSONObject();
		try {
			tel1.put("telName", name1);
			tel1.put("telPhone", num1);
			tel1.put("telExtension", ext1);
			array.put(tel1);

			JSONObject tel2 = new JSONObject();

			tel2.put("telName", name2);
			tel2.put("telPhone", num2);
			tel2.put("telExtension", ext2);
			array.put(tel2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			submit();
			break;
		case R.id.topBar_left_layout:
			// Leaving with unsaved edits asks first; the dialog buttons are handled by the
			// confirm_ok and confirm_cancel cases.
			if (hasChanges())
				showDialog("是否保存已修改的内容？", true);
			else
				finish();
			break;
		case R.id.confirm_ok:
			dismissDialog();
			submit();
			break;
		// Declining the save closes the screen and drops the edits.
		case R.id.confirm_cancel:
			dismissDialog();
			finish();
		default:
			break;
		}
	}

	private void submit() {
		readInputs();
		// Empty counts as valid, but 1 to 6 characters fail, e.g. "12345" gets the toast, while ""
		// or "1234567" pass.
		boolean telFail = telNumber.length() < 7 && telNumber.length() > 0;
		boolean otherFail = otherNumber.length() < 7 && otherNumber.length() > 0;
		if (!telFail &&!otherFail) {
			saveTels(buildTelJson(telName, telNumber,
					telExtension, otherName, otherNumber, otherExtension));
		} else {
			AppUtils.showToast(context, "电话号码最少7位");
		}
	}

	/**
	 * Reports a change when any of the six trimmed inputs differs from its recorded original.
	 */
	private boolean hasChanges() {
		readInputs();
		boolean flag = telName.equals(originalName) & telNumber.equals(originalNumber)
				& telExtension.equals(originalExtension)&otherName.equals(originalOtherName)&
				otherNumber.equals(originalOtherNumber)&otherExtension.equals(originalOtherExtension);
		return !flag;
	}

	private void readInputs() {
		telName = telNameEdit.getText().toString().trim();
		telNumber = telNumberEdit.getText().toString().trim();
		telExtension = telExtensionEdit.getText().toString().trim();
		otherName = otherNameEdit.getText().toString().trim();
		otherNumber = otherNumberEdit.getText().toString().trim();
		otherExtension = otherExtensionEdit.getText().toString().trim();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// The first back press is consumed here and handled like the top-bar back; repeated
		// presses and other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (hasChanges())
            {
                showDialog("是否保存已修改的内容？", true);
            }
			else
			{
				finish();
				flag = true;
			}
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Filters typing in one number field: allowed characters are digits and at most one hyphen,
	 * with at most 13 characters in total.
	 */
	class TelTextWatcher implements TextWatcher {
		private CharSequence lastText;
		private int selectionStart;
		private int selectionEnd;
		private int fieldIndex;

		public TelTextWatcher(int fieldIndex) {
			this.fieldIndex = fieldIndex;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			lastText = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String editable = s.toString();
			// Counts hyphens, e.g. "010-1234-" gives 2.
			int count = 0;
			int position = 0;
			while (editable.indexOf("-", position) >= 0
					&& position < editable.length()) {
				position = editable.indexOf("-", position) + "-".length();
				count++;
			}
			// The cursor position is read after the edit, so selectionStart - 1 is the character
			// just typed.
			if (fieldIndex == 0) {
				selectionStart = telNumberEdit.getSelectionStart();
				selectionEnd = telNumberEdit.getSelectionEnd();
			} else {
				selectionStart = otherNumberEdit.getSelectionStart();
				selectionEnd = otherNumberEdit.getSelectionEnd();
			}
			boolean flag = editable.matches("^[0-9-]*$");
			boolean isPhone = AppUtils.isPhoneNumber(editable);
			if (flag) {
				// A 14th character is removed and the text is written back with the cursor moved
				// one place left.
				if (s.length() > 13) {
					s.delete(selectionStart - 1, selectionEnd);
					if (fieldIndex == 0) {
						telNumberEdit.setText(s);
						telNumberEdit.setSelection(selectionStart - 1);
					} else {
						otherNumberEdit.setText(s);
						otherNumberEdit.setSelection(selectionStart - 1);
					}
					AppUtils.showToast(context, "输入字符大于13个");
				} else {
					// A second hyphen is removed at the cursor, so "010-1234" followed by "-"
					// returns to "010-1234".
					if (count > 1) {
						s.delete(selectionStart - 1, selectionEnd);
						AppUtils.showToast(context, "请正确输入电话号码");
					} else if (editable.isEmpty()) {
					}
				}
			} else {
				// Any character other than a digit or hyphen is removed. The last such character is
				// deleted here and the callback that follows removes any others.
				if (!isPhone)
					AppUtils.showToast(context, "请正确输入电话号码");
				// Scans from the end and deletes one disallowed character per callback.
				for (int i = editable.length() - 1; i >= 0; i--) {
					char c = editable.charAt(i);
					if (c != '-' && (c < '0' || c > '9')) {
						s.delete(i, i + 1);
						break;
					}
				}

			}
		}
	}
}
