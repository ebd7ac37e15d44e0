/*
 * Called when submit, the only button of a SimpleMessageDialog, is pressed.
 */
package com.sydarel.teachpal.widget.dialog;

public interface SimpleMessageListener {
	public void onSubmit(SimpleMessageDialog dialog);
}
