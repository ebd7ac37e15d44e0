/*
 * Stores the clicked view's tag, which must be an Integer, as the service's video channel id and
 * returns to the publish page.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class ServerVideoChannelClickListener implements OnClickListener {
	final BackPublishServerItemFragment fragment;
	
	ServerVideoChannelClickListener(BackPublishServerItemFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Integer videoChannelId = (Integer) v.getTag();
		fragment.service.setVideoChannelId(videoChannelId);
		fragment.backToPublishServer();
	}	
}
