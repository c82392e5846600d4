/*
 * Shows the class list fragment under a fixed title and, when a student is chosen there, opens
 * that student's check-up list. The choice arrives as a StudentSelectEvent on the default
 * EventBus, so the activity registers in onCreate and unregisters in onDestroy to stop delivery to
 * a destroyed activity.
 */
package com.zalnovo.Kindergarten.activity.check;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.BaseFragmentActivity;
import com.zalnovo.Kindergarten.event.StudentSelectEvent;

import de.greenrobot.event.EventBus;

public class CheckUpActivity extends BaseFragmentActivity{

	private Context	            context;
	private Fragment	        fragment;

	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		setContentView ( R.layout.common_fragment_view );
		super.onCreate ( savedInstanceState );
		context = this;
		EventBus.getDefault().register ( this );
		addClassFragment ();
	}

	private void addClassFragment () {

		FragmentTransaction transaction = getSupportFragmentManager ().beginTransaction ();

		setTopBarTitle ( "班级" );
		fragment = new ClassListFragment ();

		transaction.replace ( R.id.id_content , fragment , "detail" );
		// commitAllowingStateLoss lets the swap go through even after state has been saved, at the
		// cost that it may not survive a restore.
		transaction.commitAllowingStateLoss ();
	}

	@Override
	protected void onDestroy () {
		super.onDestroy ();
		EventBus.getDefault ().unregister ( this );
	}

	/**
	 * EventBus finds this handler by its onEvent name and the event type, and calls it for each
	 * StudentSelectEvent posted.
	 */
	public void onEvent ( StudentSelectEvent event ) {
		String id = event.getId ();
		String studentName = event.getTitle ();

		CheckUpListActivity.start ( context , id , studentName );

	}

}
