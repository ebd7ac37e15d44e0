/*
 * Holds the fragment that gets the open value through updateServiceStatus on submit. The dialog is
 * dismissed only after that call returns, so a throw there leaves it showing.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class ServerOpenConfirmListener implements MessageDialogListener {

	final BackInfoServerFragment fragment;

	ServerOpenConfirmListener(BackInfoServerFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Same as ServerCloseConfirmListener, but passes 1.
	 */
	@Override
	public void onSubmit(MessageDialog dialog) {
		fragment.updateServiceStatus(1);
		dialog.dismiss();
	}

}
