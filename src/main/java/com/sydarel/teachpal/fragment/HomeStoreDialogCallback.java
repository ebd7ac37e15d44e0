/*
 * On confirm, closes the message dialog and opens either the user store page or the
 * setting-complete page, chosen by the store flag given at construction.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class HomeStoreDialogCallback implements MessageDialogListener {
	final BackPublishHomeFragment fragment;
	private final boolean store;
	
	HomeStoreDialogCallback(BackPublishHomeFragment fragment, boolean store) {
		this.fragment = fragment;
		this.store = store;
	}
	
	@Override
	public void onSubmit(MessageDialog dialog) {
		dialog.dismiss();
		if (store)
			fragment.hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_STORE", true);
		else 
			fragment.hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_SETTING_COMPLETE",
					true);
	}
}
