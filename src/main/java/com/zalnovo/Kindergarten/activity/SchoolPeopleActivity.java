/*
 * Entry screen with a teacher icon and a student icon that lead to SchoolPeopleListActivity. The
 * student row is shown only for default role ids 4 and 6. The teacher icon opens the list with
 * type 12. For students, role 6 opens the list directly with type 13, while other roles first pick
 * a class in ClassListActivity, and the returned id is forwarded with type 13.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnovo.Kindergarten.R;

public class SchoolPeopleActivity extends BaseActivity {
	
	private final int type =0;
	private Context context;
	private LinearLayout studentView;
	private ImageView teacherIcon;
	private ImageView studentIcon;
	
 @Override public void onCreate(Bundle savedInstanceState) {
	setContentView(R.layout.school_people);
	super.onCreate(savedInstanceState);
	context = this;
	initViews();
 }
 private void initViews() { setTitle(getString(R.string.school_people)); studentView = (LinearLayout) findViewById(R.id.student_view); teacherIcon = (ImageView) findViewById(R.id.school_teacher); studentIcon = (ImageView) findViewById(R.id.school_student); teacherIcon.setOnClickListener(this); studentIcon.setOnClickListener(this); int role = preferences.getDefaultRoleId(); if (role == 4 || role == 6) { studentView.setVisibility(View.VISIBLE); } else { studentView.setVisibility(View.GONE); } }
 @Override public void onClick(View v) {
	super.onClick(v);
	Intent intent; switch (v.getId()) { case R.id.school_teacher: intent = new Intent(context, SchoolPeopleListActivity.class); intent.putExtra("type", 12); startActivity(intent); break; case R.id.school_student: openStudentList(); break; }
 }
 
 
 /**
  * Role 6 skips the class picker. Any other role, including 4, picks a class with class_type 2
  * under request code 0.
  */
 public void openStudentList(){
	 if (preferences.getDefaultRoleId() == 6) {
		 Intent intent = new Intent(context, SchoolPeopleListActivity.class); intent.putExtra("type", 13); startActivity(intent);
	 }
	 else {
		 Intent intent = new Intent(context, ClassListActivity.class); intent.putExtra("class_type", 2); startActivityForResult(intent, 0); }
 }
 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// Request code 0 comes from openStudentList. Without result data, nothing is opened.
			case 0:
				if(data!=null){
					Intent intent = new Intent(context, SchoolPeopleListActivity.class); 
					intent.putExtra("type", 13); 
					intent.putExtra("id", data.getStringExtra("id"));
					startActivity(intent);
				}
				
			break;

			default:
				break;
			}
			break;

		}

	}

 /**
  * The context reference is cleared after super.onDestroy.
  */
 @Override protected void onDestroy() { super.onDestroy(); context = null; }
}
