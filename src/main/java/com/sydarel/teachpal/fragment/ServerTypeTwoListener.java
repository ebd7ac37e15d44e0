package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class ServerTypeTwoListener implements MessageDialogListener {

	final BackInfoServerFragment fragment;

	ServerTypeTwoListener(BackInfoServerFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Submitting passes 2 to updateServiceStatus, then closes the dialog.
	 */
	@Override
	public void onSubmit(MessageDialog dialog) {
		fragment.updateServiceStatus(2);
		dialog.dismiss();
	}

}
