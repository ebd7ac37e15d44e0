/*
 * Receives the text typed into a KeyInputDialog when submit is pressed.
 */
package com.sydarel.teachpal.widget.dialog;

public interface KeyInputListener {

	public void onSubmit(KeyInputDialog dialog, String key);
	
}
