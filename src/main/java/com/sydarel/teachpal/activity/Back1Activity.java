/*
 * Hosts a single fragment chosen by the launching intent: the intent action becomes the tag passed
 * to BaseBack1Fragment.newInstance and the extras become its arguments, shown through the base
 * class's showFragment. A click on any view that uses this listener and the hardware back key both
 * close the screen with the same right-in/left-out slide. Pause and resume are reported to the
 * analytics agent.
 */
package com.sydarel.teachpal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.activity.base.BaseFragmentActivity;
import com.sydarel.teachpal.fragment.base.BaseBack1Fragment;
import com.umeng.analytics.MobclickAgent;

public class Back1Activity extends BaseFragmentActivity implements
		View.OnClickListener {

	@Override
	protected Fragment createFragment(String tag, Bundle args) {
		return BaseBack1Fragment.newInstance(tag, args);
	}

	@Override
	protected void prepareTransaction(String tag, FragmentTransaction ft) {
	}

	/**
	 * The action string doubles as the fragment tag, so an intent without an action hands a null
	 * tag to showFragment.
	 */
	protected void loadIntentFragment() {
		String action = getIntent().getAction();
		Bundle extras = getIntent().getExtras();
		showFragment(action, extras, true);
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.translate_right_in,
				R.anim.translate_left_out);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back);
		loadIntentFragment();
		// Reloads when either shared map is missing, not only when both are, so a partly loaded
		// state is refilled.
		if (TeachPal.categoryMap == null || TeachPal.videoChannelMap == null) {
			TeachPal.loadVideoChannels(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.translate_right_in,
					R.anim.translate_left_out);
			// Returning true consumes the key, so the base class never sees this back press.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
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
