/*
 * Click handler that opens ImageShowActivity for one image URL, using the item view for its
 * Context.
 */
package com.sydarel.teachpal.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydarel.teachpal.activity.ImageShowActivity;

class SingleImageClickListener implements View.OnClickListener {

	final ItemImageView view;
	private final String url;

	SingleImageClickListener(ItemImageView view, String url) {
		this.view = view;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(view.getContext(), ImageShowActivity.class);
		Bundle bundle = new Bundle();
		// Same key as ImageArrayClickListener, so the activity gets a single URL as a list with no
		// ';'.
		bundle.putString("argsImageUrl", url);
		intent.putExtras(bundle);
		view.getContext().startActivity(intent);
	}

}
