/*
 * Handles a Volley string response for categories and video channels by parsing it and replacing
 * TeachPal's shared static category and channel state. If the parse flag is false, nothing
 * changes. Open categories go into a list and a map keyed by id. The channel map, icon cache and
 * counter are then rebuilt, and one ImageDownloadThread per channel fills the icon cache in the
 * background.
 */
package com.sydarel.teachpal;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.android.volley.Response;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.VideoChannel;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.CategoryAndChannelParse;

import java.util.ArrayList;

class CategoryResponseListener implements Response.Listener<String> {

	@Override
	public void onResponse(String response) {
		handleCategoryResponse(response);
	}

	public void handleCategoryResponse(String body) {
		CategoryAndChannelParse data = ResponseParser
				.parseCategoryAndChannel(body);
		if (data.isFlag()) {
			TeachPal.categoryMap = new SparseArray<Category>();
			TeachPal.categoryList = new ArrayList<Category>();
			for (Category category : data.getCategorieList()) {
				if(category.getIsOpen() == 1)
					TeachPal.categoryList.add(category);
			}
			// Channel state is rebuilt only if at least one category is open; otherwise the old
			// channel data stays.
			if(TeachPal.categoryList != null && TeachPal.categoryList.size() > 0) {
				for (Category category : TeachPal.categoryList)
					TeachPal.categoryMap.put(category.getId(), category);
				
				TeachPal.videoChannelMap = new SparseArray<VideoChannel>();
				TeachPal.videoChannelList = data.getVideoChannelList();
				TeachPal.drawableCache = new SparseArray<Drawable>();
				// Reset before any thread starts, so each finished download counts toward the new
				// list size.
				TeachPal.finishedIconCount = 0;
				for (int i = 0; i < TeachPal.videoChannelList.size(); i++) {
					VideoChannel videoChannel = TeachPal.videoChannelList.get(i);
					TeachPal.videoChannelMap.put(videoChannel.getId(), videoChannel);
					// Each slot is set to null first because the download thread stores its icon
					// only into an empty slot.
					TeachPal.drawableCache.put(i, null);
					new ImageDownloadThread(videoChannel.getImageUrl(), i);
				}
			}
		}
	}

}
