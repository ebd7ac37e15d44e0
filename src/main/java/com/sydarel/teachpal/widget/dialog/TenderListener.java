/*
 * Receives the title and body from a TenderDialog on submit.
 */
package com.sydarel.teachpal.widget.dialog;

public interface TenderListener {

	public void onSubmit(TenderDialog dialog, String title, String content);
	
}
