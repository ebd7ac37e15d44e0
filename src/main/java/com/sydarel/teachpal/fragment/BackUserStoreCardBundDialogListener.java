package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

/**
 * Confirming the message dialog dismisses it before calling the fragment's unbindCard.
 */
class BackUserStoreCardBundDialogListener implements MessageDialogListener {

	final BackUserStoreCardBundFragment fragment;

	BackUserStoreCardBundDialogListener(BackUserStoreCardBundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubmit(MessageDialog dialog) {
		dialog.dismiss();
		fragment.unbindCard();
	}

}
