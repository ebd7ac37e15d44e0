/*
 * Asks for a topic text plus a star rating, with an optional title, a submit button and a cancel
 * button. Callers construct it with a title resource, set a TopicListener and show it; onCreate
 * binds the views. On submit, an empty topic is replaced by the input's hint, so the listener gets
 * the suggested text instead of an empty string. The rating is read from the bar at that moment.
 * The dialog stays open after submit; cancel dismisses it.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.sydarel.teachpal.R;

public class TopicDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	
	private TextView cancelButton;
	private TextView submitButton;
	private EditText topicInput;
	private RatingBar ratingBar;
	
	private int titleResId;
	private TopicListener listener;
	
	public TopicDialog(Context context, int title) {
		super(context);
		this.titleResId = title;
	}

	public void setListener(TopicListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.dialog_topic_submit:
			String message = topicInput.getText().toString();
			// Empty means null or zero length; whitespace-only text is kept as typed.
			if (TextUtils.isEmpty(message))
				message = topicInput.getHint().toString();
			if (listener != null) {
				// The rating is the bar's current value at click time, as a float.
				listener.onSubmit(this, message, ratingBar.getRating());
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
		setContentView(R.layout.view_dialog_topic);
		// 80% of the display width, e.g. 720 px gives 576.
		int width = getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		findViewById(R.id.dialog_topic)
				.setLayoutParams(new FrameLayout.LayoutParams((int)(width*0.8),ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView titleView = (TextView) findViewById(R.id.dialog_topic_title);
		topicInput = (EditText) findViewById(R.id.dialog_topic_message);
		cancelButton = (TextView) findViewById(R.id.dialog_topic_cancel);
		submitButton = (TextView) findViewById(R.id.dialog_topic_submit);
		ratingBar = (RatingBar) findViewById(R.id.dialog_topic_ratingbar);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		
		// A title id of zero or less hides the title view.
		if(titleResId<=0)
			titleView.setVisibility(View.GONE);
		else titleView.setText(titleResId);
		ratingBar.setOnRatingBarChangeListener(this);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		
	}
}
