package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

/**
 * After the dialog is dismissed, it passes the stored email to the fragment.
 */
class LoginConfirmListener implements MessageDialogListener {

	/* package */LoginConfirmListener(BackUserLoginFragment fragment, String email) {
		this.fragment = fragment;
		this.email = email;
	}
	
	final BackUserLoginFragment fragment;
	private final String email;

	@Override
	public void onSubmit(MessageDialog dialog) {
		dialog.dismiss();
		fragment.findPassword(email);
	}
	
}
