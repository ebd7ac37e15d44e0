/*
 * Listener set on each tender row's user-info button at every bind; it keeps the adapter that
 * created it.
 */
package com.sydarel.teachpal.adapter;

import android.view.View;

class TenderUserInfoClickListener implements View.OnClickListener {
	final TenderAdapter adapter;

	TenderUserInfoClickListener(final TenderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View view) {
	}
}
