/*
 * Confirm-button callback for accepting an order message. It passes the message captured at
 * construction to the fragment's updateServiceStatus, then dismisses the dialog.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.domain.OrderMessage;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class BackOrderInfoConfirmAccept implements MessageDialogListener {
	private final OrderMessage message;
	private final BackOrderInfoFragment fragment;

	BackOrderInfoConfirmAccept(BackOrderInfoFragment fragment, OrderMessage message) {
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public void onSubmit(MessageDialog dialog) {
		fragment.updateServiceStatus(message);
		dialog.dismiss();
	}

}
