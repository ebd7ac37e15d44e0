/*
 * Background thread that rounds a downloaded bitmap, stores the rounded copy in the listener's
 * shared cache under its URL, and posts it to the main thread, since views may only be changed
 * there.
 */
package com.sydarel.teachpal.http;

import android.graphics.Bitmap;

import com.sydarel.teachpal.Utils;

class BitmapCacheThread extends Thread {

	final AvatarImageListener owner;
	private Bitmap bitmap;
	private String url;
	
	public BitmapCacheThread(AvatarImageListener listener, String url, Bitmap bitmap)
	{
		super();
		this.owner = listener;
		this.url = url;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		Bitmap roundedBitmap = Utils.toRoundedBitmap(bitmap);
		AvatarImageListener.memoryCache.put(url, roundedBitmap);
	    owner.mainHandler.post(new BitmapSetRunnable(this, roundedBitmap));
	}
}
