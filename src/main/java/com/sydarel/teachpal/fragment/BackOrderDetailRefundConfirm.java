/*
 * Confirm-button callback for the refund dialog on the order detail screen. It asks the fragment
 * to request a refund, then dismisses the dialog.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class BackOrderDetailRefundConfirm implements MessageDialogListener {

	private final BackOrderDetailFragment fragment;

	BackOrderDetailRefundConfirm(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubmit(MessageDialog dialog) {
		fragment.requestRefund();
		dialog.dismiss();
	}

}
