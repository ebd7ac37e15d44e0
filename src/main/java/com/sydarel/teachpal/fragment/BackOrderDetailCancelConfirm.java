/*
 * Bridges the cancel dialog's confirm button to BackOrderDetailFragment.updateOrderStatus.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

/**
 * Confirm callback for the cancel dialog: passes cancelActionCode to updateOrderStatus, then closes the
 * dialog.
 */
class BackOrderDetailCancelConfirm implements MessageDialogListener {

	private final BackOrderDetailFragment fragment;

	BackOrderDetailCancelConfirm(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubmit(MessageDialog dialog) {
		// cancelActionCode is read when the button is pressed, so a change made after the dialog
		// opened is still used.
		fragment.updateOrderStatus(fragment.cancelActionCode);
		dialog.dismiss();
	}

}
