package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class ServerTypeOneListener implements MessageDialogListener {

	final BackInfoServerFragment fragment;

	ServerTypeOneListener(BackInfoServerFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Same as the type-two listener, but passes 1.
	 */
	@Override
	public void onSubmit(MessageDialog dialog) {
		fragment.updateServiceStatus(1);
		dialog.dismiss();
	}

}
