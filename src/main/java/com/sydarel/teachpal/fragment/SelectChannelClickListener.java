/*
 * Handles a channel click on the selection page. It highlights only the clicked view and stores
 * the channel in the selection. It opens the channel's category list when any category belongs to
 * it.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.VideoChannel;
import com.sydarel.teachpal.widget.SelectItemView;

import java.util.List;

class SelectChannelClickListener implements OnClickListener {
	final BackSelectItemFragment fragment;
	private final List items;
	private final SelectItemView selectedView;
	private final VideoChannel channel;

	SelectChannelClickListener(BackSelectItemFragment fragment, List items,
			SelectItemView view, VideoChannel channel) {
		this.fragment = fragment;
		this.items = items;
		this.selectedView = view;
		this.channel = channel;
	}
	
	@Override
	public void onClick(View v) {
		for (Object item : items) {
			// Each entry is cast to SelectItemView, so the list may hold only those views.
			SelectItemView itemView = (SelectItemView) item;
			itemView.setSelected(false);
		}
		selectedView.setSelected(true);
		
		fragment.selection.setChannel(channel);
		boolean isBranch = false;
		for (Category category : TeachPal.categoryList) {
			if (category.getChannelId() == channel.getId()) {
				isBranch = true;
				break;
			}
		}
		// When no category belongs to the channel, nothing further happens and the selection is
		// not sent here.
		if (isBranch) {
			fragment.sendChannelItem(channel);
		}
	}	
}
