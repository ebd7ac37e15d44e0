/*
 * Resolves Html image tags for the chat fragment by reading each source string as a drawable
 * resource id and sizing the drawable to its intrinsic width and height.
 */
package com.sydarel.teachpal.fragment;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * 按资源 id 加载图片
 *
 */
class ChatImageGetter implements Html.ImageGetter {

	final BackChatFragment fragment;

	ChatImageGetter(BackChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Drawable getDrawable(String source) {

		// A source that is not an integer makes parseInt throw NumberFormatException.
		int resourceId = Integer.parseInt(source);

		Drawable drawable = fragment.getResources().getDrawable(resourceId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());

		return drawable;
	}

}
