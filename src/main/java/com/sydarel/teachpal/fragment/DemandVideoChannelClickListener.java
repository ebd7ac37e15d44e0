package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class DemandVideoChannelClickListener implements OnClickListener {
	final BackPublishDemandItemFragment fragment;

	DemandVideoChannelClickListener(BackPublishDemandItemFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// The view's tag must be an Integer channel id. Like a category choice, it goes on to
		// backToDemand.
		Integer videoChannelId = (Integer) v.getTag();
		fragment.task.setVideoChannelId(videoChannelId);
		fragment.backToDemand();
	}
}
