/*
 * Closes the result dialog shown by TenderDetailResponseListener, then removes the tender-detail
 * fragment from its host activity, reaching the fragment through that listener.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;
import com.sydarel.teachpal.widget.dialog.SimpleMessageListener;

class TenderDetailDialogListener implements SimpleMessageListener {

	/* package */TenderDetailDialogListener(TenderDetailResponseListener listener) {
		this.listener = listener;
	}

	final TenderDetailResponseListener listener;

	@Override
	public void onSubmit(SimpleMessageDialog dialog) {
		dialog.dismiss();
		listener.fragment.hostActivity.removeFragment(listener.fragment);
	}

}
