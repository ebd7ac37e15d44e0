/*
 * Shows a single numeric input in the shared key-value dialog layout, with its second field
 * hidden. Callers pass a title resource, attach a KeyInputListener and show it. onCreate binds the
 * views and click handlers, so onClick only runs after the first show. Submit hands the text to
 * the listener and leaves the dialog open; any other click dismisses it.
 */
package com.sydarel.teachpal.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.Utils;

public class KeyInputDialog extends Dialog implements View.OnClickListener {

	private TextView titleView;
	private TextView submitButton;
	private TextView cancelButton;
	private EditText keyInput;

	private int titleResId;
	private KeyInputListener listener;

	public KeyInputDialog(Context context, int title) {
		super(context);
		this.titleResId = title;
	}

	public void setListener(KeyInputListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// Runs for both buttons, so the keyboard closes whether the dialog is dismissed here or
		// later by the listener.
		Utils.hideKeyboard(getContext(), keyInput);
		switch (view.getId()) {
		case R.id.dialog_keyvalue_submit:
			// Without a listener, submit does nothing and the dialog stays open.
			if (listener != null) {
				listener.onSubmit(this, keyInput.getText().toString());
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
		// The card is 80% of the display width, e.g. 1080 px gives 864, and its height wraps the
		// content.
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		findViewById(R.id.dialog_keyvalue).setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

		titleView = (TextView) findViewById(R.id.dialog_keyvalue_title);
		submitButton = (TextView) findViewById(R.id.dialog_keyvalue_submit);
		cancelButton = (TextView) findViewById(R.id.dialog_keyvalue_cancel);

		keyInput = ((EditText) findViewById(R.id.dialog_keyvalue_key));
		keyInput.setHint(R.string.dialog_edit_cash_rechange_input);
		keyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		((EditText) findViewById(R.id.dialog_keyvalue_value)).setVisibility(View.GONE);

		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// A title id of zero or less means no title, so the view is hidden.
		if (titleResId > 0)
			titleView.setText(titleResId);
		else
			titleView.setVisibility(View.GONE);
	}

}
