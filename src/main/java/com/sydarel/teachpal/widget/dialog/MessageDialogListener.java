/*
 * Called when a MessageDialog's submit button is pressed.
 */
package com.sydarel.teachpal.widget.dialog;

public interface MessageDialogListener {

	public void onSubmit(MessageDialog dialog);
	
}
