/*
 * Closes the network-error dialog raised by TenderDetailErrorListener, then removes the
 * tender-detail fragment from its host activity, reaching the fragment through that listener.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;
import com.sydarel.teachpal.widget.dialog.SimpleMessageListener;

class TenderDetailErrorDialogListener implements SimpleMessageListener {

	/* package */TenderDetailErrorDialogListener(TenderDetailErrorListener listener) {
		this.listener = listener;
	}

	final TenderDetailErrorListener listener;

	@Override
	public void onSubmit(SimpleMessageDialog dialog) {
		dialog.dismiss();
		listener.fragment.hostActivity.removeFragment(listener.fragment);
	}

}
