package com.sydarel.teachpal.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed name length in the title counter format.
 */
class TitleTextWatcher implements TextWatcher {
	final BackPublishServerFragment fragment;

	TitleTextWatcher(BackPublishServerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.titleCountView.setText(String.format(fragment.titleCountFormat, s.length()));
	}
}
