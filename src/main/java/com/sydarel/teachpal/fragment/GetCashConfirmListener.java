/*
 * Confirm-button handler for the withdrawal dialog: it closes the dialog and calls submitGetCash
 * on the withdrawal fragment.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class GetCashConfirmListener implements MessageDialogListener {
	final BackUserWalletGetCashFragment getCashFragment;

	GetCashConfirmListener(BackUserWalletGetCashFragment fragment) {
		getCashFragment = fragment;
	}

	@Override
	public void onSubmit(MessageDialog dialog) {
		// 用户确认提现申请，提交提现申请
		dialog.dismiss();
		getCashFragment.submitGetCash();
	}

}
