package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

/**
 * Confirm callback for the confirm dialog: passes actionCode to updateOrderStatus, then closes the
 * dialog.
 */
class BackOrderDetailCompleteConfirm implements MessageDialogListener {

	private final BackOrderDetailFragment fragment;

	BackOrderDetailCompleteConfirm(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubmit(MessageDialog dialog) {
		fragment.updateOrderStatus(fragment.actionCode);
		dialog.dismiss();
	}

}
