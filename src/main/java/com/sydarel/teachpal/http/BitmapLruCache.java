/*
 * Keeps bitmaps in memory for Volley's ImageLoader, keyed by the string the loader passes, and
 * evicts the least recently used entries once the byte sizes reported by sizeOf add up past the
 * limit.
 */
package com.sydarel.teachpal.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache{

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    public BitmapLruCache(Context ctx) {
        this(getDefaultLruCacheSize(ctx));
    }

    public static int getDefaultLruCacheSize(Context ctx) {
        final DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        final int screenPixels = dm.widthPixels * dm.heightPixels;
        // For example, a 1080x1920 screen has 2,073,600 pixels, which gives a limit of 33,177,600
        // bytes.
        return screenPixels * 4 * 4;
    }
    
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return getBitmapSize(key, value);
    }
    
    /**
     * 获取位图大小
     * 
     * @param bitmapKey 缓存键
     * @param b 位图
     * @return 位图占用的字节数
     */
    protected int getBitmapSize(String bitmapKey, Bitmap b) {
        return b.getRowBytes() * b.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
    	// An existing entry wins, so a later bitmap for the same url is dropped and the first one
    	// stays cached.
    	if (getBitmap(url)==null) {
    		put(url, bitmap);
		}
    }

}
