/*
 * Keeps the full-amount box and the custom-amount box exclusive, in step with
 * GetCashCustomCheckListener. Whichever box changes, both listeners end with the same visibility
 * for the input field and the same selectedAmount and amountValue.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.widget.CompoundButton;

class GetCashFullCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BackUserWalletGetCashFragment getCashFragment;

	GetCashFullCheckListener(BackUserWalletGetCashFragment fragment) {
		getCashFragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps the two boxes exclusive: this box's state is mirrored, inverted, onto
		// customCashBox.
		getCashFragment.customCashBox.setChecked(!isChecked);
		if (getCashFragment.customCashBox.isChecked()) {
			getCashFragment.amountHintView.setVisibility(View.VISIBLE);
		} else {
			getCashFragment.amountHintView.setVisibility(View.GONE);
		}
		// update amount selected by user
		if (getCashFragment.fullCashBox.isChecked()) {
			getCashFragment.selectedAmount = getCashFragment.maxAmount;
			getCashFragment.amountValue.setValue(getCashFragment.maxAmount + "");
		} else {
			// user input withdrawing amount
			getCashFragment.selectedAmount = 0D;
			getCashFragment.amountValue.setValue("0");
			getCashFragment.amountHintView.setText("");
		}
	}

}
