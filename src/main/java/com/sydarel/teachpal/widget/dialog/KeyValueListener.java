/*
 * Receives both entered texts from a KeyValueDialog when submit is pressed.
 */
package com.sydarel.teachpal.widget.dialog;

public interface KeyValueListener {

	public void onSubmit(KeyValueDialog dialog, String key, String value);
}
