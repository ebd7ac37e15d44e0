/*
 * Volley image callback for the description-info fragment: it fits each delivered bitmap to the
 * given width, keeping its proportions, and puts it in the ImageView, while a failed load leaves
 * the view unchanged.
 */
package com.sydarel.teachpal.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class ChildInfoDescInfoImageListener implements ImageListener {
	private final ImageView imageView;
	private final int targetWidth;
	final ChildInfoServerDescInfoFragment descInfoFragment;

	ChildInfoDescInfoImageListener(ChildInfoServerDescInfoFragment fragment, 
			int screenWidth, ImageView imageView) {
		descInfoFragment = fragment;
		this.targetWidth = screenWidth;
		this.imageView = imageView;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {}

	@Override
	public void onResponse(ImageContainer container, boolean isImmediate) {
		Bitmap response = container.getBitmap();
		// A null bitmap, which Volley's ImageLoader can deliver before the image has loaded,
		// leaves the view as it is.
		if (response != null) {
			// For example, a 600x900 bitmap with targetWidth 720 becomes 720 wide and 900*720/600
			// = 1080 high.
			int scaleHeight = response.getHeight() * targetWidth / response.getWidth();
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(response, targetWidth, 
					scaleHeight, false);
			imageView.setImageBitmap(scaleBitmap);
		}
	}

}
