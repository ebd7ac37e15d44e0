/*
 * Volley success callback for the topic-about request: the reply is parsed into a TopicAboutPage,
 * and its entries become the groups (video topics) and children (chat-room lists) of a new
 * expandable adapter, which is stored on the fragment and attached to its list.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.TopicAboutItem;
import com.sydarel.teachpal.domain.TopicAboutTitle;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.TopicAboutPage;
import com.sydarel.teachpal.http.bean.TopicAboutPageItem;
import com.sydarel.teachpal.adapter.TopicAboutExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

class TopicAboutResponseListener implements Response.Listener {
	final ChildInfoServerAboutFragment aboutFragment;

	TopicAboutResponseListener(ChildInfoServerAboutFragment fragment) {
		aboutFragment = fragment;
	}
	
	public void handleTopicAboutResponse(String response) {
		TeachPal.log("response:" + response);
		TopicAboutPage page = ResponseParser.parseTopicAbout(response);
		// A false flag or an empty topic list shows the empty view without setting an adapter.
		if (page.isFlag()) {
			List<TopicAboutPageItem> pageItems = page.getTopicExtendList();
			List<TopicAboutTitle> titles = new ArrayList<TopicAboutTitle>();
			List<List<TopicAboutItem>> items = new ArrayList<List<TopicAboutItem>>();
			if (pageItems != null && pageItems.size() > 0) {
				// titles and items are filled together, so adapter group i pairs titles.get(i)
				// with items.get(i); a page with two entries gives two groups.
				for (TopicAboutPageItem item : pageItems) {
					titles.add(item.getVideoTopic());
					items.add(item.getVideoChatRoomList());
				}
				// Each successful reply replaces the previous adapter instead of adding to it.
				aboutFragment.adapter = new TopicAboutExpandableAdapter(titles, items, 
						aboutFragment.getActivity());
				aboutFragment.expandableList.setAdapter(aboutFragment.adapter);
			} else {
				aboutFragment.showEmptyView();
			}
		} else {
			aboutFragment.showEmptyView();
		}
	}

	@Override
	public void onResponse(Object response) {
		handleTopicAboutResponse((String) response);
	}

}
