/*
 * Shows the flower rule screen, using the rule string resource as the title once the layout is
 * inflated and the base onCreate has run.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;

import com.zalnovo.Kindergarten.R;

public class UserFlowerRuleActivity extends BaseActivity {
	private String ruleText = "";
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_flower_rule_view);
		super.onCreate(savedInstanceState);
		loadRule();
	}

	private void loadRule() {
		context = this;
		ruleText = getString(R.string.user_flower_rule);
		setTitle(ruleText);

	}
	

}
