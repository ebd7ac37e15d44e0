/*
 * Switches HomeActivity tabs on click. The clicked view's tag must hold an Integer tab index, read
 * even before the login check; when TeachPal.loggedIn is false the login dialog is shown instead
 * and the tab stays unchanged.
 */
package com.sydarel.teachpal.activity;

import android.view.View;

import com.sydarel.teachpal.TeachPal;

class HomeTabClickListener implements View.OnClickListener {

	final HomeActivity activity;
	
	HomeTabClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int index = (Integer)v.getTag();
		if (!TeachPal.loggedIn) {
			activity.showLoginDialog();
		} else {
			activity.tabHost.setCurrentTab(index);
			activity.tabHost.invalidate();
		}
	}

}
