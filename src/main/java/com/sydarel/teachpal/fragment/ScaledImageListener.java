/*
 * Volley image callback for the labelled description fragment: each delivered bitmap is scaled to
 * targetWidth with its proportions kept and placed in the ImageView, and load errors are ignored.
 */
package com.sydarel.teachpal.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class ScaledImageListener implements ImageListener {
	private final ImageView imageView;
	private final int targetWidth;
	final ChildInfoServerLabelledDescFragment descFragment;

	ScaledImageListener(ChildInfoServerLabelledDescFragment fragment, int targetWidth, ImageView imageView) {
		descFragment = fragment;
		this.targetWidth = targetWidth;
		this.imageView = imageView;
		
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

	@Override
	public void onResponse(ImageContainer container, boolean isImmediate) {
		Bitmap response = container.getBitmap();
		if (response != null) {
			// Height follows the width ratio: a 200x100 bitmap with targetWidth 1080 gives
			// 100*1080/200 = 540, and multiplying before dividing keeps the integer result from
			// rounding down to zero.
			int scaleHeight = response.getHeight() * targetWidth / response.getWidth();
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(response, targetWidth, 
					scaleHeight, false);
			imageView.setImageBitmap(scaleBitmap);
		}
	}

}
