/*
 * Hosts one fragment chosen by the launching intent in the activity_main layout: the intent action
 * is the tag for BaseMainFragment.newInstance and the extras are its arguments. Unlike the back
 * screens it adds no back-key or click handling and does not reload channel data; it only reports
 * pause and resume to the analytics agent.
 */
package com.sydarel.teachpal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.activity.base.BaseFragmentActivity;
import com.sydarel.teachpal.fragment.base.BaseMainFragment;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseFragmentActivity {
	
	@Override
	protected Fragment createFragment(String tag, Bundle args) {
		return BaseMainFragment.newInstance(tag, args);
	}
	
	@Override
	protected void prepareTransaction(String tag, FragmentTransaction ft) {
	}

	protected void loadIntentFragment() {
		String action = getIntent().getAction();
		Bundle extras = getIntent().getExtras();
		showFragment(action, extras, true);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		loadIntentFragment();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
