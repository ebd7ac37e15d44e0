/*
 * Lets the user pick a payout account type, records the choice in TeachPal.userExtraInfo.cardType
 * and opens the card item screen for that type. Alipay sets 1 and PayPal sets 2. Back resets the
 * type to 0 before closing, so no choice is left behind.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;

public class BackUserStoreCardFragment extends BaseBackFragment {
	private View alipayOption;
	private View paypalOption;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_store_bankcardno);
		setPushVisible(false);

		alipayOption = view.findViewById(R.id.frag_user_setting_store_card_alpay);
		paypalOption = view.findViewById(R.id.frag_user_setting_store_card_paypal);
		// Both options use this fragment's onClick, which tells them apart by view id.
		alipayOption.setOnClickListener(this);
		paypalOption.setOnClickListener(this);
	}

	private void closeScreen() {
		finishWithTransition();
	}

	private void openCardItem() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_STORE_CARD_ITEM", true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_topbar_iv_back: // 返回
			// Requires userExtraInfo to be non-null, as do the other two cases.
			TeachPal.userExtraInfo.setCardType(0);
			closeScreen();
			break;
		case R.id.frag_user_setting_store_card_alpay:
			TeachPal.userExtraInfo.setCardType(1);
			openCardItem();
			break;
		case R.id.frag_user_setting_store_card_paypal:
			TeachPal.userExtraInfo.setCardType(2);
			openCardItem();
			break;
		}
	}
}
