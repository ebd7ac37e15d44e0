/*
 * Collects a title and a body text, and shows a live character count for the body as it is typed.
 * Callers set a TenderListener and show the dialog. onCreate binds the views and registers the
 * dialog as its own click listener and text watcher. Submit passes both texts to the listener and
 * keeps the dialog open; cancel dismisses it. maxLength is used only in the counter text.
 */
package com.sydarel.teachpal.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydarel.teachpal.R;

public class TenderDialog extends Dialog implements TextWatcher, View.OnClickListener {
	//标题内容
	private EditText titleInput;
	//正文内容
	private EditText contentInput;
	//正文字数
	private static int maxLength = 200;
	/**
	 * Shows the layout's default text until the body first changes.
	 */
	private TextView countView;
	private TextView cancelButton;
	private TextView submitButton;

	private TenderListener listener;
	public TenderDialog(Context context) {
		super(context);
	}

	public void setListener(TenderListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both texts are read at click time; either may be empty.
		case R.id.dialog_tender_btn_submit:			
			String title = titleInput.getText().toString();
			String content = contentInput.getText().toString();
			if (listener != null) {
				listener.onSubmit(this, title, content);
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
		setContentView(R.layout.view_dialog_tender);
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		findViewById(R.id.tender).setLayoutParams(new FrameLayout.LayoutParams
				((int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

		titleInput = (EditText) findViewById(R.id.dialog_tender_et_title);
		contentInput = (EditText)findViewById(R.id.dialog_tender_et_content);
		countView = (TextView) findViewById(R.id.dialog_tender_tv_num);
		cancelButton = (TextView) findViewById(R.id.dialog_tender_btn_cencel);
		submitButton = (TextView) findViewById(R.id.dialog_tender_btn_submit);
		submitButton.setOnClickListener(this);
		// Only the body is watched, so edits to the title do not touch the counter.
		contentInput.addTextChangedListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	/**
	 * Updates on every change to the body, e.g. 37 characters shows 37/200.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 动态更改字数
		countView.setText(s.length() + "/" + maxLength);
	}
}
