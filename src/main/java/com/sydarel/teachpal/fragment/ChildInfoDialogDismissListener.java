/*
 * Submit handler for a simple message dialog in the server description fragment; it closes the
 * dialog and takes no other action.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;
import com.sydarel.teachpal.widget.dialog.SimpleMessageListener;

class ChildInfoDialogDismissListener implements SimpleMessageListener {
	final ChildInfoServerDescFragment descFragment;

	ChildInfoDialogDismissListener(ChildInfoServerDescFragment fragment) {
		descFragment = fragment;
	}

	@Override
	public void onSubmit(SimpleMessageDialog dialog) {
		dialog.dismiss();
	}

}
