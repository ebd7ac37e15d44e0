/*
 * Collects two free-text values in one dialog with a title, a submit button and a cancel button.
 * Callers construct it with a title string, set a KeyValueListener and show it. Views and click
 * handlers exist only after onCreate runs on the first show. Submit passes both texts to the
 * listener without dismissing, so the listener decides when to close it; any other click dismisses
 * it.
 */
package com.sydarel.teachpal.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.Utils;

public class KeyValueDialog extends Dialog implements View.OnClickListener {
	
	private TextView titleView;
	private TextView submitButton;
	private TextView cancelButton;
	private EditText keyInput;
	private EditText valueInput;
	
	private String titleText;
	private KeyValueListener listener;
	
	public KeyValueDialog(Context context, String title) {
		super(context);
		this.titleText = title;
	}

	public void setListener(KeyValueListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view){
		// Hides the keyboard before either branch acts.
		Utils.hideKeyboard(getContext(), valueInput);
		switch (view.getId()) {
		case R.id.dialog_keyvalue_submit:
			if (listener != null) {
				// Both texts may be empty; no validation happens here.
				listener.onSubmit(this, keyInput.getText().toString(), valueInput.getText().toString());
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
		setContentView(R.layout.view_dialog_key_value);
		// 80% of the display width, e.g. 720 px gives 576.
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		findViewById(R.id.dialog_keyvalue).setLayoutParams(new FrameLayout.LayoutParams((int)(width*0.8),ViewGroup.LayoutParams.WRAP_CONTENT));
		
		titleView = (TextView) findViewById(R.id.dialog_keyvalue_title);
		submitButton = (TextView) findViewById(R.id.dialog_keyvalue_submit);
		cancelButton = (TextView) findViewById(R.id.dialog_keyvalue_cancel);
		keyInput = (EditText)findViewById(R.id.dialog_keyvalue_key);
		valueInput = (EditText)findViewById(R.id.dialog_keyvalue_value);
		
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// A null or empty title hides the title view.
		if(!TextUtils.isEmpty(titleText))
			titleView.setText(titleText);
		else 
			titleView.setVisibility(View.GONE);
		
	}
}
