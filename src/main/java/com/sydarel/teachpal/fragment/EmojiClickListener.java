/*
 * Inserts an emoticon into the chat input by wrapping its drawable resource id in an img tag and
 * converting it with the fragment's imageGetter, which receives the id as the src string.
 */
package com.sydarel.teachpal.fragment;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

class EmojiClickListener implements View.OnClickListener {

	private final int imageResId;
	final EmoticonGridAdapter owner;

	EmojiClickListener(EmoticonGridAdapter owner, int imageResId) {
		this.owner = owner;
		this.imageResId = imageResId;
	}

	public void onClick(View v) {
		Spanned span = Html.fromHtml("<img src='" + imageResId + "'/>",
				owner.chatFragment.imageGetter, null);
		// append adds the span at the end of the text, not at the cursor.
		owner.chatFragment.inputEditText.append(span);
	}
}
