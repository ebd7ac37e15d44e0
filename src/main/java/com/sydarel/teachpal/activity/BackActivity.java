/*
 * Hosts one fragment picked by the launching intent, using the action as the tag for
 * BaseBackFragment.createByAction and the extras as its arguments. Clicks and the back key both
 * close it through ActivityUtils.finishWithTransition. The back key has one extra step: when
 * TeachPal.openedFromNotification is set and the app is not in the foreground, it first opens
 * HomeActivity with the home-chat action, which HomeActivity turns into selecting its second tab.
 */
package com.sydarel.teachpal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.sydarel.teachpal.ActivityUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.activity.base.BaseFragmentActivity;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.umeng.analytics.MobclickAgent;

public class BackActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	@Override
	protected Fragment createFragment(String tag, Bundle args) {
		return BaseBackFragment.createByAction(tag, args);
	}
	
	@Override
	protected void prepareTransaction(String tag, FragmentTransaction ft) {}

	protected void loadIntentFragment() {
		String action = getIntent().getAction();
		Bundle extras = getIntent().getExtras();
		showFragment(action, extras, true);
	}
	
    @Override
    public void onClick(View v) {
        ActivityUtils.finishWithTransition(this);
    }
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_back);
		
		loadIntentFragment();
		
		// Either map being null triggers a reload of the video channels.
		if (TeachPal.categoryMap == null || TeachPal.videoChannelMap == null) {
			TeachPal.loadVideoChannels(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (TeachPal.openedFromNotification && !Utils.isAppInForeground(this)) {
				// The shared flag is cleared before home is started, so a later back press here or
				// in the other back screens does not launch home again.
				TeachPal.openedFromNotification = false;
				BaseActivity.startActivity(this,
						"com.sydarel.heypal.ACTION_HOME_CHAT",
						HomeActivity.class);
			}
            ActivityUtils.finishWithTransition(this);
			// Returning true consumes the key, so the base class's default back handling never
			// runs.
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
