/*
 * Updates the title counter of BackPublishDemandFragment on every change, showing the new length
 * over a fixed 10.
 */
package com.sydarel.teachpal.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed title length against the 10 characters of the title item page.
 */
class DemandTitleWatcher implements TextWatcher {
	final BackPublishDemandFragment fragment;

	DemandTitleWatcher(BackPublishDemandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, 4 characters show "4/10"; the counter also updates on deletions.
		fragment.titleCountView.setText(s.length() + "/10");
	}
}
