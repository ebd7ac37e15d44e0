/*
 * Updates the description counter on every text change, deletions included, by formatting the new
 * length with the fragment's descCountFormat.
 */
package com.sydarel.teachpal.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed introduction length in the description counter format (200 are needed).
 */
class ContentTextWatcher implements TextWatcher {
	final BackPublishServerFragment fragment;

	ContentTextWatcher(BackPublishServerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s is the whole new text, so its length is the current count. For example, 37 characters
		// are formatted with 37.
		fragment.contentCountView.setText(String.format(fragment.descCountFormat, s.length()));
	}
}
