/*
 * Runs when the user confirms the accept dialog. It reads fragment.rightStatus at submit time, not
 * when the listener is built, so the fragment's latest value is the one sent to updateOrderStatus.
 * The update is requested before the dialog is dismissed.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

/**
 * Confirm callback for the confirm dialog: passes rightStatus to updateOrderStatus, then closes the
 * dialog.
 */
class BackOrderDetailServiceAcceptConfirm implements MessageDialogListener {

	private final BackOrderDetailServiceFragment fragment;

	BackOrderDetailServiceAcceptConfirm(BackOrderDetailServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubmit(MessageDialog dialog) {
		fragment.updateOrderStatus(fragment.rightStatus);
		dialog.dismiss();
	}

}
