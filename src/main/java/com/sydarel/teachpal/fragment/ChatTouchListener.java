/*
 * Hides the fragment's emotion panel on any touch and resets the face button to tag true with the
 * smile icon.
 */
package com.sydarel.teachpal.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.sydarel.teachpal.R;

class ChatTouchListener implements OnTouchListener {
	final BackChatFragment fragment;

	ChatTouchListener(BackChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.emotionPanel.setVisibility(View.GONE);
		fragment.faceButton.setTag(true);
		fragment.faceButton.setImageResource(R.drawable.smile_icon_03);
		// Returning false lets the touched view still handle the event itself.
		return false;
	}
	
}
