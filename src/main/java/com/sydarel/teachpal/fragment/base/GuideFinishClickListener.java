/*
 * Ends the first-run guide: stores isFirstUse as false in the account preferences, starts
 * SplashActivity and finishes the hosting activity.
 */
package com.sydarel.teachpal.fragment.base;

import android.content.Intent;
import android.view.View;

import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.activity.SplashActivity;

class GuideFinishClickListener implements View.OnClickListener {
	final GuideFragment fragment;
	
    GuideFinishClickListener(GuideFragment guideFragment) {
        fragment = guideFragment;
    }

	@Override
	public void onClick(View v) {
		// commit() writes synchronously, so the flag is on disk before the next activity starts.
		AccountManager
		.getInstance(fragment.getActivity())
		.getPreferences()
		.edit()
		.putBoolean("isFirstUse", false)
		.commit();
		
		Intent intent = new Intent(fragment.getActivity(), SplashActivity.class);
		fragment.startActivity(intent);
		fragment.getActivity().finish();
	}
}
