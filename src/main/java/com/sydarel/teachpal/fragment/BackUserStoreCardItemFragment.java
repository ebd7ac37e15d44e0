/*
 * Collects the account details for the payout type chosen on the card type screen and sends them
 * to the server. onViewCreated reads TeachPal.userExtraInfo.cardType: 1 shows the Alipay account
 * and name fields, and anything else shows the single PayPal field. The save button goes through
 * saveCard, which checks the input, copies it into userExtraInfo, builds the user-update query and
 * queues it with Volley behind a progress dialog. The reply goes to the listener classes in this
 * package, and showBoundCard opens the bound-card screen.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.net.URLEncoder;

public class BackUserStoreCardItemFragment extends BaseBackFragment {
	private EditText accountEdit;
	private EditText nameEdit;
	private EditText paypalEdit;
	private TextView accountLabel;
	private TextView nameLabel;
	private TextView paypalLabel;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_store_bankcardno);
		setPushVisible(true);
		setPushText(R.string.save);

		accountLabel = (TextView) view.findViewById(R.id.frag_user_setting_store_card_item_account_text);
		nameLabel = (TextView) view.findViewById(R.id.frag_user_setting_store_card_item_name_text);
		paypalLabel = (TextView) view.findViewById(R.id.frag_user_setting_store_card_item_paypal_text);
		accountEdit = (EditText) view.findViewById(R.id.frag_user_setting_store_card_item_account);
		nameEdit = (EditText) view.findViewById(R.id.frag_user_setting_store_card_item_name);
		paypalEdit = (EditText) view.findViewById(R.id.frag_user_setting_store_card_item_paypal);

		// The type must already be set by the card type screen. With 0 or any value other than 1,
		// the PayPal layout is shown.
		if (TeachPal.userExtraInfo.getCardType() == 1) {
			accountLabel.setVisibility(View.VISIBLE);
			nameLabel.setVisibility(View.VISIBLE);
			accountEdit.setVisibility(View.VISIBLE);
			nameEdit.setVisibility(View.VISIBLE);
			paypalLabel.setVisibility(View.GONE);
			paypalEdit.setVisibility(View.GONE);
		} else {
			accountLabel.setVisibility(View.GONE);
			nameLabel.setVisibility(View.GONE);
			accountEdit.setVisibility(View.GONE);
			nameEdit.setVisibility(View.GONE);
			paypalLabel.setVisibility(View.VISIBLE);
			paypalEdit.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets the type to 0 before going back, so the type screen starts with no choice.
	 */
	private void backToCardTypes() {
		TeachPal.userExtraInfo.setCardType(0);
		hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_STORE_CARD", false);
	}

	private void saveCard() {
		if (TeachPal.userExtraInfo.getCardType() == 1) {
			submitAlipayCard();
		} else {
			submitPaypalCard();
		}
	}

	/**
	 * Both fields are trimmed, and if either is empty a toast is shown and nothing is sent.
	 */
	private void submitAlipayCard() {
		String account = accountEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();

		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
			Toast.makeText(hostActivity, R.string.toast_input_no_all, Toast.LENGTH_SHORT).show();
			return;
		}

		// The local userExtraInfo is updated before the request is queued.
		TeachPal.userExtraInfo.setBankCardNo(account);
		TeachPal.userExtraInfo.setCardName(name);
		// URLEncoder escapes characters such as '&' or spaces, so user text cannot split the
		// query. An account "a&b" is sent as "a%26b".
		String editUrl = "http://api.service.example/user/updateUserByUserId?id=" + TeachPal.currentUser.getId() + "&bankCardNo=" + URLEncoder.encode(TeachPal.userExtraInfo.getBankCardNo()) + "&cardType=" + TeachPal.userExtraInfo.getCardType() + "&cardName=" + URLEncoder.encode(TeachPal.userExtraInfo.getCardName());
		StringRequest request = new StringRequest(editUrl, new BackUserStoreCardItemResponseListener(this),
				new BackUserStoreCardItemErrorListener(this));

		ProgressDialog.showProgress(hostActivity, R.string.dialog_submit);

		VolleyRequestManager.getInstance(hostActivity).addToRequestQueue(request);
	}

	/**
	 * PayPal has only one field and sends no cardName in the query.
	 */
	private void submitPaypalCard() {
		String account = paypalEdit.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(hostActivity, R.string.toast_input_no_all, Toast.LENGTH_SHORT).show();
			return;
		}

		TeachPal.userExtraInfo.setBankCardNo(account);

		// Uses the Update listener pair, unlike the Alipay path, so the two submissions can be
		// answered differently.
		String editUrl = "http://api.service.example/user/updateUserByUserId?id=" + TeachPal.currentUser.getId() + "&bankCardNo=" + URLEncoder.encode(TeachPal.userExtraInfo.getBankCardNo()) + "&cardType=" + TeachPal.userExtraInfo.getCardType();
		StringRequest request = new StringRequest(editUrl, new BackUserStoreCardItemUpdateResponseListener(this),
				new BackUserStoreCardItemUpdateErrorListener(this));

		ProgressDialog.showProgress(hostActivity, R.string.dialog_submit);

		VolleyRequestManager.getInstance(hostActivity).addToRequestQueue(request);
	}

	/**
	 * Package-visible, so the listener classes in this package can call it.
	 */
	final void showBoundCard() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_STORE_CARD_UNBUND", true);
	}

	@Override
	public void onClick(View view) {
		// Hides the keyboard for all three editors, since only one pair is visible and the focused
		// one is not tracked.
		Utils.hideKeyboard(hostActivity, accountEdit);
		Utils.hideKeyboard(hostActivity, nameEdit);
		Utils.hideKeyboard(hostActivity, paypalEdit);

		switch (view.getId()) {
		case R.id.view_topbar_iv_back:// 返回
			backToCardTypes();
			break;
		case R.id.view_topbar_tv_push:
			saveCard();
			break;
		}
	}

}
