/*
 * Updates the intro counter of BackPublishDemandFragment on every change, showing the new length
 * over a fixed 100.
 */
package com.sydarel.teachpal.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed intro length against the 100 characters of the description item page.
 */
class DemandContentWatcher implements TextWatcher {
	final BackPublishDemandFragment fragment;

	DemandContentWatcher(BackPublishDemandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, 37 characters show "37/100". Nothing here stops the count from passing 100.
		fragment.contentCountView.setText(s.length() + "/100");
	}
}
