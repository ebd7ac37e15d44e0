/*
 * Shows the wallet balance and offers three actions: recharge, records, and get cash. Recharge
 * opens a KeyInputDialog with a CashInputDialogListener. startRecharge then builds an order string
 * and runs PayRunnable on a new thread. PayResultHandler holds this fragment for the answer. When
 * handlePayResult sees success, it records the recharge on the server with the same amount and
 * trade number, and the recharge listeners receive the outcome. Get cash first checks the card
 * type and opens either a prompt dialog or the get-cash page.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.ItemKeyValue;
import com.sydarel.teachpal.widget.dialog.KeyInputDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The balance; recharge through the payment SDK, then the server; records; get cash.
 */
public class BackUserWalletFragment extends BaseBackFragment {
	ItemKeyValue balanceValue;
	/**
	 * Goes both into the payment order and into the server URL, so it must not change between
	 * startRecharge and handlePayResult.
	 */
	double cashAmount;
	/**
	 * Set by startRecharge and read back by handlePayResult, so each recharge reports the trade
	 * number it paid under.
	 */
	private String outTradeNo;
	Handler handler = new PayResultHandler(this);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_wallet);
		setPushVisible(false);
		setPushIconVisible(false);
		balanceValue = (ItemKeyValue) view.findViewById(R.id.frag_user_wallet_balance);
		view.findViewById(R.id.frag_user_wallet_recharge).setOnClickListener(this);
		view.findViewById(R.id.frag_user_wallet_info).setOnClickListener(this);
		view.findViewById(R.id.frag_user_wallet_get_cash).setOnClickListener(this);
		refreshBalance();
	}

	final void refreshBalance() {
		balanceValue.setValue(TeachPal.userExtraInfo.getBalance());
	}

	/**
	 * Pays the amount typed in through the payment SDK; the answer reaches handlePayResult.
	 */
	final void startRecharge() {
		// "R", the user id and the current millisecond count. For example, user 42 gives "R42"
		// followed by those digits.
		outTradeNo = "R" + TeachPal.currentUser.getId() + System.currentTimeMillis();
		// The double is concatenated as is, so an amount of 50 appears as total_fee="50.0".
		String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\""
				+ getString(R.string.wallet_recharge) + "\"&total_fee=\"" + cashAmount + "\"";
		// The payment call runs off the calling thread; its answer comes back through handler.
		new Thread(new PayRunnable(this, orderInfo)).start();
	}

	final void handlePayResult(String resultData, JSONObject resultJson, String memo,
			String rawResult) {
		// optString gives "" for a missing key, so a missing flag counts as failure. Any value
		// containing "true" passes.
		if (!resultJson.optString("success").contains("true")) {
			Toast.makeText(hostActivity, R.string.toast_pay_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		String url = "http://api.tutor-app.example/financial/recharge?userId="
				+ TeachPal.currentUser.getId() + "&cash=" + cashAmount + "&outTradeNo="
				+ outTradeNo + "&type=1&clazz=1&brief=";
		try {
			url += URLEncoder.encode(getString(R.string.wallet_recharge), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringRequest request = new StringRequest(url, new RechargeResponseListener(this),
				new RechargeErrorListener(this));
		ProgressDialog.showProgress(hostActivity, R.string.dialog_submit);
		VolleyRequestManager.getInstance(hostActivity).addToRequestQueue(request);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.frag_user_wallet_recharge:
			KeyInputDialog inputDialog = new KeyInputDialog(hostActivity, R.string.wallet_recharge);
			inputDialog.setListener(new CashInputDialogListener(this));
			inputDialog.show();
			break;
		case R.id.frag_user_wallet_info:
			hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_WALLET_INFO", true);
			break;
		case R.id.frag_user_wallet_get_cash:
			// A card type of 0 shows a dialog handled by CardStoreDialogListener instead of
			// opening the get-cash page.
			if (TeachPal.userExtraInfo.getCardType() == 0) {
				MessageDialog dialog = new MessageDialog(hostActivity, R.string.dialog_message_title_1,
						R.string.dialog_alert_body_wallet_card, false);
				dialog.setListener(new CardStoreDialogListener(this));
				dialog.show();
			} else {
				hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_WALLET_GET_CASH", true);
			}
			break;
		case R.id.view_topbar_iv_back:
			finishWithTransition();
			break;
		default:
			break;
		}
	}
}
