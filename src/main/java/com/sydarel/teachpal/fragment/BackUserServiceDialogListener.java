package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;
import com.sydarel.teachpal.widget.dialog.SimpleMessageListener;

/**
 * Submitting the message dialog closes it first, then lets the fragment close if empty.
 */
class BackUserServiceDialogListener implements SimpleMessageListener {

	final BackUserServiceFragment fragment;

	BackUserServiceDialogListener(BackUserServiceFragment backUserServiceFragment) {
		this.fragment = backUserServiceFragment;
	}

	@Override
	public void onSubmit(SimpleMessageDialog dialog) {
		dialog.dismiss();
		fragment.closeIfEmpty();
	}

}
