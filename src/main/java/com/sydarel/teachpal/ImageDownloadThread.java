package com.sydarel.teachpal;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Starts itself from the constructor, one thread per image.
 */
class ImageDownloadThread extends Thread {
	
	private String path;
	
	private int index;

	public ImageDownloadThread(String path, int index) {
		this.path = path;
		this.index = index;
		this.start();
	}

	@Override
	public void run() {
		if(!TextUtils.isEmpty(path)) {
			try {
				// substring(1) drops the first character, so "/a.png" is requested as the host
				// plus "a.png".
				URL url = new URL("http://api.lessons-server.example/" + path.substring(1));
				Drawable d = Drawable.createFromStream((InputStream) url.getContent(), null);
				// Fills only a slot that is still null, so a drawable already stored is kept.
				if(TeachPal.drawableCache.get(index) == null)
					TeachPal.drawableCache.put(index, d);
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Counts after a failure too, so channelIconsLoaded becomes true once every channel has
			// finished trying. Empty paths never count. One thread at a time, so that no count
			// is lost and the last one sets the flag.
			synchronized (TeachPal.class) {
				TeachPal.finishedIconCount++;
				if(TeachPal.finishedIconCount >= TeachPal.videoChannelList.size()) {
					TeachPal.channelIconsLoaded = true;
				} else {
					TeachPal.channelIconsLoaded = false;
				}
			}
		}
	}
	
}
