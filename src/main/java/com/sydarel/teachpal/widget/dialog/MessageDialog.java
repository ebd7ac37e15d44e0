/*
 * Shows a confirm-style message with a title, a submit button and a cancel button, optionally
 * rendering the text as HTML. The message comes from a resource id given at construction or from a
 * string passed to setMessage. Both are applied in onCreate, which runs once on the first show, so
 * setMessage must be called before then for its text to appear. A data object can be attached with
 * setData for the listener to read back with getData. Submit notifies the listener without
 * dismissing; cancel dismisses.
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

public class MessageDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Payload for the listener; the dialog itself never reads it.
	 */
	private Object data;
	private boolean html = false;
	
	private TextView titleView;
	private TextView messageView;
	private TextView submitButton;
	private TextView cancelButton;
	
	private int titleResId;
	private int messageResId;
	private String messageText;
	private MessageDialogListener listener;
	
	public MessageDialog(Context context, int title, int message, boolean html) {
		super(context);
		this.titleResId = title;
		this.messageResId = message;
		this.html = html;
	}
	
	public Object getData() {
		return data;
	}

	public void setMessage(String message) {
		this.messageText = message;
	}

	public void setListener(MessageDialogListener listener) {
		this.listener = listener;
	}

	public void setData(Object data) {
		this.data = data;
	}

	@Override
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.dialog_message_submit:
			if (listener != null) {
				// The dialog stays open; the listener must dismiss it.
				listener.onSubmit(this);
			}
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
		setContentView(R.layout.view_dialog_alert);
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		findViewById(R.id.dialog_message).setLayoutParams(new FrameLayout.LayoutParams((int)(width*0.8),ViewGroup.LayoutParams.WRAP_CONTENT));
		
		titleView = (TextView) findViewById(R.id.dialog_message_title);
		messageView = (TextView) findViewById(R.id.dialog_message_message);
		submitButton = (TextView) findViewById(R.id.dialog_message_submit);
		cancelButton = (TextView) findViewById(R.id.dialog_message_cancel);
		
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		if(titleResId>0)
			titleView.setText(titleResId);
		else 
			titleView.setVisibility(View.GONE);
		// An id of 0 leaves the layout's own message text.
		if(messageResId>0){
			if(html)
				messageView.setText(Html.fromHtml(getContext().getResources().getString(messageResId)));
			else
				messageView.setText(messageResId);
		}
		// Applied after the resource, so a set string wins when both are given.
		if (messageText != null)
			messageView.setText(html ? Html.fromHtml(messageText) : messageText);
	}
}
