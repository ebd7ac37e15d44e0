/*
 * Lets the user take cash out of the wallet. The limit is maxAmount, parsed once from the balance
 * string. Two check boxes are kept mutually exclusive by GetCashFullCheckListener and
 * GetCashCustomCheckListener. The full box sets selectedAmount to maxAmount, while the custom box
 * reads the typed text only at submit time. An amount that passes the range check goes through a
 * confirm dialog, whose GetCashConfirmListener leads to submitGetCash and a GET request handled by
 * the get-cash listeners.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.ItemKeyValue;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Get cash: the whole balance or a typed amount up to it.
 */
public class BackUserWalletGetCashFragment extends BaseBackFragment {
	CompoundButton fullCashBox, customCashBox;
	TextView amountHintView;
	ItemKeyValue amountValue;
	/**
	 * selectedAmount is set by the check listeners and by onSubmitClicked. maxAmount stays fixed
	 * after onViewCreated.
	 */
	double selectedAmount, maxAmount;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.wallet_get_cash);
		setPushVisible(false);
		setPushIconVisible(false);
		fullCashBox = (CompoundButton) view.findViewById(R.id.frag_user_wallet_get_cash_all);
		customCashBox = (CompoundButton) view.findViewById(R.id.frag_user_wallet_get_cash_custom);
		amountHintView = (TextView) view.findViewById(R.id.frag_user_wallet_get_cash_input);
		amountValue = (ItemKeyValue) view.findViewById(R.id.frag_user_wallet_get_cash_amount);
		view.findViewById(R.id.frag_user_wallet_get_cash_submit).setOnClickListener(this);
		String balance = TeachPal.userExtraInfo.getBalance();
		// An empty balance gives 0, and then every submit fails the range check. A balance such as
		// "12.50" gives 12.5.
		maxAmount = TextUtils.isEmpty(balance) ? 0D : Double.parseDouble(balance);
		fullCashBox.setOnCheckedChangeListener(new GetCashFullCheckListener(this));
		customCashBox.setOnCheckedChangeListener(new GetCashCustomCheckListener(this));
		// Both listeners must be attached before this line. Checking an unchecked box fires
		// GetCashFullCheckListener, which unchecks the custom box and sets selectedAmount to
		// maxAmount.
		fullCashBox.setChecked(true);
	}

	private void onSubmitClicked() {
		if (customCashBox.isChecked()) {
			try {
				// The typed text replaces the amount. Unparseable text becomes 0 and is then
				// rejected below.
				selectedAmount = Double.parseDouble(amountHintView.getText().toString());
			} catch (NumberFormatException e) {
				selectedAmount = 0D;
			}
			amountValue.setValue(selectedAmount + "");
		}
		// With maxAmount 100, amounts of 0 or 120 are rejected and 100 is accepted.
		if (selectedAmount <= 0 || selectedAmount > maxAmount) {
			Toast.makeText(hostActivity, R.string.toast_input_cash_input_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		MessageDialog dialog = new MessageDialog(hostActivity, R.string.dialog_message_title_1,
				R.string.dialog_alert_body_get_cash, false);
		dialog.setListener(new GetCashConfirmListener(this));
		dialog.show();
	}

	/**
	 * Uses selectedAmount as it stood when the confirm dialog opened, concatenated as a double,
	 * for example cash=30.0.
	 */
	final void submitGetCash() {
		String url = "http://api.tutor-app.example/financial/getCash?userId="
				+ TeachPal.currentUser.getId() + "&cash=" + selectedAmount + "&type=0&clazz=2&brief=";
		try {
			url += URLEncoder.encode(getString(R.string.wallet_get_cash), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringRequest request = new StringRequest(url, new GetCashResponseListener(this),
				new GetCashErrorListener(this));
		ProgressDialog.showProgress(hostActivity, R.string.dialog_submit);
		VolleyRequestManager.getInstance(hostActivity).addToRequestQueue(request);
	}

	final void onGetCashSuccess() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_WALLET", false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.frag_user_wallet_get_cash_submit:
			onSubmitClicked();
			break;
		case R.id.view_topbar_iv_back:
			hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_WALLET", false);
			break;
		default:
			break;
		}
	}
}
