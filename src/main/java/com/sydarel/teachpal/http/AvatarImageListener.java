/*
 * Volley image listener for avatars that shows a rounded bitmap from a shared in-memory cache
 * keyed by URL, or the default avatar otherwise. On a cache miss with a downloaded bitmap, the
 * rounding is handed to a BitmapCacheThread. That thread stores the result in the cache and posts
 * it back through mainHandler to this listener's ImageView.
 */
package com.sydarel.teachpal.http;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.sydarel.teachpal.R;

public class AvatarImageListener implements ImageListener {
	
	/**
	 * Static, so every listener reads and fills one shared cache of rounded bitmaps.
	 */
	static BitmapLruCache memoryCache = new BitmapLruCache(1024 * 1024 * 10);
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    ImageView imageView;
    
	public AvatarImageListener(String url, ImageView imageView)
	{
		Bitmap bitmap = memoryCache.get(url);
		if(bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		}
		
		this.imageView = imageView;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		imageView.setImageResource(R.drawable.default_headimg_r);
	}

	@Override
	public void onResponse(ImageContainer response, boolean isImmediate) {
		
		if(response != null)
		{
		    final String requestUrl = response.getRequestUrl();
		    
		    // A cache hit returns early, so the default avatar set below does not overwrite it.
		    Bitmap bitmap = memoryCache.get(requestUrl);
			if(bitmap != null)
			{
				imageView.setImageBitmap(bitmap);
				return;
			}
		    
			bitmap = response.getBitmap(); 		
			
		    if(bitmap != null)
		    {
		        BitmapCacheThread cacheThread = new BitmapCacheThread(this, requestUrl, bitmap);
		        cacheThread.start();
		    }
		}
	    
		// default avatar until the rounded bitmap is posted
		imageView.setImageResource(R.drawable.default_headimg_r);
	}
}
