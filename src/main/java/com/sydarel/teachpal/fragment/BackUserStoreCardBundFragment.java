/*
 * Shows the payout account already bound in TeachPal.userExtraInfo and lets the user remove it.
 * onViewCreated finds the icon and two ItemButton rows, then showCard fills them. cardType 1 shows
 * the Alipay logo plus an account name row, and any other value shows the PayPal logo with the
 * name row hidden. The push button opens a MessageDialog with BackUserStoreCardBundDialogListener.
 * unbindCard sends the user-update request through Volley and leaves the reply to the response and
 * error listener classes. notifyCardChanged opens the card type screen.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.widget.ItemButton;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;
import com.sydarel.teachpal.http.VolleyRequestManager;

public class BackUserStoreCardBundFragment extends BaseBackFragment {
	private ImageView cardIcon;
	private ItemButton accountItem;
	private ItemButton nameItem;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_store_bankcardno);
		setPushVisible(true);
		setPushText(R.string.store_account_bund_reset);

		cardIcon = (ImageView) view.findViewById(R.id.frag_user_setting_store_bund_icon);
		accountItem = (ItemButton) view.findViewById(R.id.frag_user_setting_store_bund_account);
		nameItem = (ItemButton) view.findViewById(R.id.frag_user_setting_store_bund_name);

		showCard();
	}

	private void closeScreen() {
		finishWithTransition();
	}

	private void showConfirmDialog(int titleId, int contextId) {
		MessageDialog confirmDialog = new MessageDialog(hostActivity, titleId, contextId, false);
		confirmDialog.setListener(new BackUserStoreCardBundDialogListener(this));
		confirmDialog.show();
	}

	/**
	 * Does nothing when userExtraInfo is null, so the rows keep their layout defaults. The same
	 * bankCardNo field holds either account kind.
	 */
	private void showCard() {
		if (TeachPal.userExtraInfo != null) {
			int cardType = TeachPal.userExtraInfo.getCardType();
			TeachPal.log("cardType:" + cardType);

			if (cardType == 1) {
				nameItem.setVisibility(View.VISIBLE);
				cardIcon.setImageResource(R.drawable.zhifubao_logo);
				accountItem.setKey(R.string.store_account_bund_name_alpay);
				accountItem.setValue(TeachPal.userExtraInfo.getBankCardNo());

				nameItem.setKey(R.string.store_account_bund_name_name);
				nameItem.setValue(TeachPal.userExtraInfo.getCardName());
			} else {
				nameItem.setVisibility(View.GONE);
				cardIcon.setImageResource(R.drawable.paypal_logo);
				accountItem.setKey(R.string.store_account_bund_name_paypal);
				accountItem.setValue(TeachPal.userExtraInfo.getBankCardNo());
			}
		}
	}

	/**
	 * Clears the binding on the server by sending an empty bankCardNo and cardName with cardType
	 * 0. The progress dialog is shown before the request is queued, and the local userExtraInfo is
	 * not changed here.
	 */
	final void unbindCard() {
		String editUrl = "http://api.service.example/user/updateUserByUserId?id=" + TeachPal.currentUser.getId() + "&bankCardNo=&cardType=0&cardName=";
		StringRequest request = new StringRequest(editUrl, new BackUserStoreCardBundResponseListener(this),
				new BackUserStoreCardBundErrorListener(this));

		ProgressDialog.showProgress(hostActivity, R.string.dialog_submit);

		VolleyRequestManager.getInstance(hostActivity).addToRequestQueue(request);

	}

	/**
	 * Package-visible, so the listener classes in this package can call it.
	 */
	final void notifyCardChanged() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_STORE_CARD", true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_topbar_iv_back:
			closeScreen();
			break;
		case R.id.view_topbar_tv_push:
			// The push button only opens the confirmation; the request is not sent here.
			showConfirmDialog(R.string.dialog_message_title_1, R.string.dialog_alert_body_account_cash_reset);
			break;
		}
	}

}
