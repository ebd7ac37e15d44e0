/*
 * Volley success callback for the recharge request: a reply containing "true" adds the fragment's
 * cashAmount to the cached balance and refreshes the balance view, any other reply shows the
 * failure toast, and the progress dialog is hidden in both cases.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class RechargeResponseListener implements Response.Listener {
	final BackUserWalletFragment walletFragment;

	RechargeResponseListener(BackUserWalletFragment fragment) {
		walletFragment = fragment;
	}
	
	public void handleRechargeResult(String response) {
		TeachPal.log("response:" + response);
		String success = "true";
		if (response.contains(success)) {
			// 充值成功，更新本地余额
			String balance = TeachPal.userExtraInfo.getBalance();
			try {
				// A non-numeric cached balance skips both the update and refreshBalance; otherwise
				// 50.0 plus a cashAmount of 20.0 is stored as "70.0".
				double curBalance = Double.parseDouble(balance);
				TeachPal.userExtraInfo.setBalance((curBalance + walletFragment.cashAmount) + "");
				walletFragment.refreshBalance();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
		} else {
			// 充值失败，提醒用户
			Toast.makeText(walletFragment.hostActivity, R.string.toast_input_cash_rechange_fail, Toast.LENGTH_SHORT)
				.show();
		}
		ProgressDialog.dismissProgress();
	}
	
	@Override
	public void onResponse(Object response) {
		handleRechargeResult((String) response);
	}

}
