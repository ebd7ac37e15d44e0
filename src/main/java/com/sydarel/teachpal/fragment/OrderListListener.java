/*
 * Builds the order message list from a server response. It parses a message page and closes the
 * progress dialog. When the page's flag is set, it groups the messages by business id into a new
 * adapter for the fragment's list. Any saved scroll position is then restored once.
 */
package com.sydarel.teachpal.fragment;

import android.util.SparseArray;

import com.android.volley.Response.Listener;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.adapter.OrderListAdapter;
import com.sydarel.teachpal.domain.OrderMessage;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.MessagePage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

class OrderListListener implements Listener {
	final BackOrderItemFragment fragment;
	
	OrderListListener(BackOrderItemFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(Object response) {
		String res = (String) response;
		TeachPal.log("response:" + res);
		MessagePage messagePage = ResponseParser.parseMessagePage(res);
		
		// Dismissed before the flag and empty checks, so the dialog closes even when nothing is
		// shown.
		ProgressDialog.dismissProgress();
		
		if (messagePage.isFlag()) {
			List<OrderMessage> orderMessages = messagePage.getMessagePage();
			if (orderMessages == null || orderMessages.size() <= 0)	return;
			
			// 将列表按照bussinessId分组
			ArrayList<Integer> groupKeys = new ArrayList<Integer>();
			// Keys are also recorded in groupKeys in first-seen order; ids 5, 3, 5 give groupKeys
			// [5, 3], with group 5 holding two messages.
			SparseArray<ArrayList<OrderMessage>> orderGroups = new SparseArray<ArrayList<OrderMessage>>();
			for (OrderMessage message : orderMessages) {
				ArrayList<OrderMessage> group = orderGroups.get(message.getBussinessId());
				if (group == null) {
					group = new ArrayList<OrderMessage>();
					orderGroups.put(message.getBussinessId(), group);
					groupKeys.add(message.getBussinessId());
				}
				group.add(message);
			}
			fragment.messageAdapter = new OrderListAdapter(fragment.getActivity(), groupKeys, orderGroups);
			fragment.orderList.setAdapter(fragment.messageAdapter);
			
			// listPosition is reset after use, so a later response does not jump back to it.
			if (fragment.listPosition > 0) {
				fragment.orderList.setSelectionFromTop(fragment.listPosition, fragment.listOffset);
				fragment.listPosition = 0;
			}
		}
	}
}
