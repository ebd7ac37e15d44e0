/*
 * Dialog listener for BackInfoServerFragment whose status value 2 is paired with
 * ServerOpenConfirmListener's 1. The two listeners differ only in that value.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class ServerCloseConfirmListener implements MessageDialogListener {

	final BackInfoServerFragment fragment;

	ServerCloseConfirmListener(BackInfoServerFragment fragment) {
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
