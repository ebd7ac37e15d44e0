/*
 * Volley success callback for the withdrawal request: it logs the reply and hides the progress
 * dialog, and when the reply contains "true" it lowers the cached balance by the fragment's
 * selectedAmount, shows a toast and calls onGetCashSuccess.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class GetCashResponseListener implements Response.Listener {
	final BackUserWalletGetCashFragment getCashFragment;

	GetCashResponseListener(BackUserWalletGetCashFragment fragment) {
		getCashFragment = fragment;
	}
	
	public void handleGetCashResult(String response) {
		TeachPal.log("response:" + response);
		ProgressDialog.dismissProgress();
		String success = "true";
		// Success is a substring match on the raw reply; any other reply does nothing beyond
		// hiding the progress dialog.
		if (response.contains(success)) {
			// 成功申请提现，更新本地余额
			double balance = Double.parseDouble(TeachPal.userExtraInfo.getBalance());
			balance -= getCashFragment.selectedAmount;
			// The balance is kept as text: 100.0 minus a selectedAmount of 30.0 is stored as
			// "70.0".
			TeachPal.userExtraInfo.setBalance(balance + "");
			
			// show success toast and update UI
			Toast.makeText(getCashFragment.hostActivity, R.string.toast_input_cash_get_done, Toast.LENGTH_SHORT)
				.show();
			getCashFragment.onGetCashSuccess();
		}
	}
	
	@Override
	public void onResponse(Object response) {
		handleGetCashResult((String) response);
	}

}
