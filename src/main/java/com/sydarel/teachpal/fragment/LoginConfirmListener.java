package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

/**
 * After the dialog is dismissed, it passes the stored message to the fragment.
 */
class LoginConfirmListener implements MessageDialogListener {

	/* package */LoginConfirmListener(BackUserLoginFragment fragment, String message) {
		this.fragment = fragment;
		this.message = message;
	}
	
	final BackUserLoginFragment fragment;
	private final String message;

	@Override
	public void onSubmit(MessageDialog dialog) {
		dialog.dismiss();
		fragment.findPassword(message);
	}
	
}
