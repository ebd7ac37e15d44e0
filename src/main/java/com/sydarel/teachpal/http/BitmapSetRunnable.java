/*
 * Runs on the main thread and sets the rounded avatar on the owning listener's ImageView, or the
 * default avatar when rounding produced null.
 */
package com.sydarel.teachpal.http;

import android.graphics.Bitmap;

import com.sydarel.teachpal.R;

class BitmapSetRunnable implements Runnable {

	private final Bitmap bitmap;
	final BitmapCacheThread thread;
	
	BitmapSetRunnable(BitmapCacheThread thread, Bitmap bitmap)
	{
		this.thread = thread;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		if(bitmap != null)
		{
			thread.owner.imageView.setImageBitmap(bitmap);
		}
		else
		{			
			thread.owner.imageView.setImageResource(R.drawable.default_headimg_r);
		}
	}
}
