/*
 * On confirm, dismisses the simple message dialog and then finishes the publish-server fragment
 * with its transition.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;
import com.sydarel.teachpal.widget.dialog.SimpleMessageListener;

class ServerDialogCallback implements SimpleMessageListener {
	final BackPublishServerFragment fragment;
	
	ServerDialogCallback(BackPublishServerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSubmit(SimpleMessageDialog dialog) {
		dialog.dismiss();
		fragment.finishWithTransition();
	}
}
