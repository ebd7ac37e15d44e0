package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

/**
 * Confirm callback for the refund dialog: refunds the buyer (then status 6), then closes the
 * dialog.
 */
class BackOrderDetailServiceRefundConfirm implements MessageDialogListener {

	private final BackOrderDetailServiceFragment fragment;

	BackOrderDetailServiceRefundConfirm(BackOrderDetailServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubmit(MessageDialog dialog) {
		fragment.requestRefund();
		dialog.dismiss();
	}

}
