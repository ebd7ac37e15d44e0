/*
 * Handles the amount typed into the wallet's key-input dialog: it closes the dialog, checks the
 * text, stores the parsed number in the fragment's cashAmount and then starts the recharge.
 */
package com.sydarel.teachpal.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.widget.dialog.KeyInputDialog;
import com.sydarel.teachpal.widget.dialog.KeyInputListener;

class CashInputDialogListener implements KeyInputListener {
	final BackUserWalletFragment walletFragment;

	CashInputDialogListener(BackUserWalletFragment fragment) {
		walletFragment = fragment;
	}

	@Override
	public void onSubmit(KeyInputDialog dialog, String msg) {
		dialog.dismiss();
		// Empty or non-numeric input shows a toast and leaves cashAmount unchanged; only a parsed
		// number reaches startRecharge.
		if (TextUtils.isEmpty(msg)) {
			Toast.makeText(walletFragment.hostActivity, R.string.toast_input_nothing, Toast.LENGTH_SHORT)
				.show();
			return;
		}
		try {
			walletFragment.cashAmount = Double.parseDouble(msg);
		} catch (NumberFormatException e) {
			Toast.makeText(walletFragment.hostActivity, R.string.toast_input_cash_input_error, Toast.LENGTH_SHORT)
				.show();
			return;
		}
		// startRecharge runs only once cashAmount holds the newly parsed value, and
		// RechargeResponseListener adds that same field to the cached balance when the recharge
		// succeeds.
		walletFragment.startRecharge();
	}
	
}
