/*
 * Click handler that opens ImageShowActivity with every URL of one batch joined into a single
 * string, using the item view for its Context.
 */
package com.sydarel.teachpal.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydarel.teachpal.activity.ImageShowActivity;

class ImageArrayClickListener implements View.OnClickListener {

	final ItemImageView view;
	private final String[] urls;

	ImageArrayClickListener(ItemImageView view, String[] urls) {
		this.view = view;
		this.urls = urls;
	}

	@Override
	public void onClick(View v) {
		// 用分号拼接所有图片地址
		StringBuilder builder = null;
		// Puts ';' only between items, e.g. {"a.jpg", "b.jpg"} gives "a.jpg;b.jpg"; on an empty
		// array the builder stays null and no activity is started.
		for (String url : urls) {
			if (builder == null) {
				builder = new StringBuilder();
			} else {
				builder.append(";");
			}
			builder.append(url);
		}
		if (builder != null) {
			Intent intent = new Intent(view.getContext(),
					ImageShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("argsImageUrl",
					builder.toString());
			intent.putExtras(bundle);
			view.getContext().startActivity(intent);
		}
	}

}
