/*
 * Shows the first-use guide as a swipeable pager whose pages come from GuidePagerAdapter, which
 * receives this activity and its support fragment manager. Pause and resume are reported to the
 * analytics agent.
 */
package com.sydarel.teachpal.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.sydarel.teachpal.R;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends FragmentActivity {
	private ViewPager pager;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new GuidePagerAdapter(this,
				getSupportFragmentManager()));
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
