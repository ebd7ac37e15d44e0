/*
 * Volley error callback for the recharge request: it hides the progress dialog, logs the error
 * message and shows the recharge-failed toast in the host activity, leaving the cached balance as
 * it was.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class RechargeErrorListener implements Response.ErrorListener {
	final BackUserWalletFragment walletFragment;

	RechargeErrorListener(BackUserWalletFragment fragment) {
		walletFragment = fragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialog.dismissProgress();
		TeachPal.log("error:" + error.getMessage());
		Toast.makeText(walletFragment.hostActivity, R.string.toast_input_cash_rechange_fail, Toast.LENGTH_SHORT)
			.show();
	}

}
