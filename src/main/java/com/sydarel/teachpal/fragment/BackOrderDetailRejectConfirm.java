package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

/**
 * Confirm callback for the reject dialog: passes rejectActionCode to getOutputUri, then closes the
 * dialog.
 */
class BackOrderDetailRejectConfirm implements MessageDialogListener {

	private final BackOrderDetailFragment fragment;

	BackOrderDetailRejectConfirm(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubmit(MessageDialog dialog) {
		fragment.getOutputUri(fragment.rejectActionCode);
		dialog.dismiss();
	}

}
