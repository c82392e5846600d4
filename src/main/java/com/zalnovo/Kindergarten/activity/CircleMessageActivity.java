/*
 * Hosts CircleMessageFragment. After the layout and base setup, the title is set from the
 * circle_message string. A new fragment tagged "detail" then replaces whatever is in id_content,
 * and the commit is allowed even if the activity state was already saved.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.fragment.CircleMessageFragment;

public class CircleMessageActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.circle_message);
		super.onCreate(savedInstanceState);
		showMessageFragment();
	}

	private void showMessageFragment() {
		setTopBarTitle(getString(R.string.circle_message));
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		CircleMessageFragment  mCircleMessageFragment = new CircleMessageFragment();
		transaction.replace(R.id.id_content, mCircleMessageFragment, "detail");
		transaction.commitAllowingStateLoss();
	}
}
