/*
 * Shows a title and a message with a single submit button, optionally rendering the message
 * resource as HTML. Title and message come only from resource ids passed to the constructor, and
 * they are applied in onCreate on the first show. Without a listener, submit simply dismisses the
 * dialog; with one, closing it is left to the listener.
 */
package com.sydarel.teachpal.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydarel.teachpal.R;

public class SimpleMessageDialog extends Dialog implements View.OnClickListener {
	private boolean html = false;
	
	private TextView titleView;
	private TextView messageView;
	private TextView submitButton;
	private SimpleMessageListener listener;
	private int titleResId;
	private int messageResId;
	public SimpleMessageDialog(Context context, int title, int message, boolean html) {
		super(context);
		this.titleResId = title;
		this.messageResId = message;
		this.html = html;
	}
	
	public void setListener(SimpleMessageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.dialog_message_submit:
			if (listener != null) 
				listener.onSubmit(this);
			else dismiss();
			break;
		default:
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_message);
		// 80% of the display width, e.g. 1080 px gives 864.
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		findViewById(R.id.dialog_message).setLayoutParams(new FrameLayout.LayoutParams((int)(width*0.8),ViewGroup.LayoutParams.WRAP_CONTENT));

		titleView = (TextView) findViewById(R.id.dialog_message_title);
		messageView = (TextView) findViewById(R.id.dialog_message_message);
		submitButton = (TextView) findViewById(R.id.dialog_message_submit);
		submitButton.setOnClickListener(this);
		// Unlike the other dialogs here, a title id of 0 leaves the title view visible with its
		// layout text.
		if(titleResId>0)
			titleView.setText(titleResId);
		if(messageResId>0){
			// The raw string is fetched so that Html.fromHtml can parse its markup into styled
			// text.
			if(html){
				messageView.setText(Html.fromHtml(getContext().getResources().getString(messageResId)));
			}
			else
				messageView.setText(messageResId);
		}
	}
}
