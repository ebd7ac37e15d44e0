/*
 * Lazily created, process-wide holder of one Volley RequestQueue and one ImageLoader. The first
 * getInstance call stores its context in a static field, then builds the ImageLoader. Building the
 * loader creates the queue, with a 10 MB disk cache in the cache directory, and a BitmapLruCache
 * for images. Later calls return the same instance and ignore their context argument.
 */
package com.sydarel.teachpal.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;

public class VolleyRequestManager {
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	/**
	 * Static and set by the constructor; createRequestQueue, getImageCache and getRequestQueue
	 * read it, so they rely on an instance having been created.
	 */
	private static Context context;
	private ImageCache imageCache;

	private static VolleyRequestManager instance;
	
	private VolleyRequestManager(Context appContext) {
			
		context = appContext;
		// getRequestQueue runs before getImageCache; both depend on context having been set by the
		// line above.
		imageLoader = new ImageLoader(getRequestQueue(), getImageCache());
	}

	private static RequestQueue createRequestQueue(Cache cache) {
		    HttpStack stack;
		    // API 9 and up use HttpURLConnection through HurlStack. Older releases use
		    // AndroidHttpClient with a user agent of package name and version code, such as
		    // "pkg/12", or "volley/0" if the package lookup fails.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
		        stack = new HurlStack();
		    } else {
		        String applicationName = "volley/0";
		        try {
		            String packageName = context.getPackageName();
		            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
		            applicationName = packageName + "/" + info.versionCode;
		        } catch (PackageManager.NameNotFoundException e) {
		            // keep the default user agent
		        }
		        stack = new HttpClientStack(AndroidHttpClient.newInstance(applicationName));
		    }

		    Network network = new BasicNetwork(stack);

		    RequestQueue queue = new RequestQueue(cache, network);
		    // The queue starts its dispatcher threads before it is returned, so requests added
		    // later run without a separate start call.
		    queue.start();

		    return queue;
		}
	
	/**
	 * Synchronized so concurrent first calls cannot build two instances.
	 */
	public static synchronized VolleyRequestManager getInstance(Context appContext) {
		if (instance == null) {
			instance = new VolleyRequestManager(appContext);
		}
		return instance;
	}

	public ImageCache getImageCache() {
		if (imageCache == null) {
			if (context != null)
				imageCache = new BitmapLruCache(context);
		}
		return imageCache;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public RequestQueue getRequestQueue() {
		if (this.requestQueue == null) {
			// 1024 * 1024 * 10 bytes, that is 10 MB, is the disk cache limit; DiskBasedCache
			// evicts entries beyond it.
			this.requestQueue = createRequestQueue(new DiskBasedCache(context.getCacheDir(), 1024 * 1024 * 10));
		}
		return this.requestQueue;
	}
}
