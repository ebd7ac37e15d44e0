/*
 * Receives the topic text and star rating from a TopicDialog on submit.
 */
package com.sydarel.teachpal.widget.dialog;

public interface TopicListener {

	public void onSubmit(TopicDialog dialog, String topic, float rating);
	
}
