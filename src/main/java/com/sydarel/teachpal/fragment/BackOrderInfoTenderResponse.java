/*
 * Lists the tenders received for the order info screen's service. It parses a tender page, puts
 * the first tender's price in the label, and hands the whole unfiltered list to a TenderAdapter
 * together with the fragment's first order message. The progress dialog closes first, so an empty
 * or unparsed page just leaves the view unchanged.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.adapter.TenderAdapter;
import com.sydarel.teachpal.domain.OrderMessage;
import com.sydarel.teachpal.domain.TenderMessage;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.TenderMessagePage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.List;

class BackOrderInfoTenderResponse implements Response.Listener<String> {

	private final BackOrderInfoFragment fragment;

	BackOrderInfoTenderResponse(BackOrderInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		ProgressDialog.dismissProgress();
		// Parse Response
		TenderMessagePage page = ResponseParser.parseTenderUserPage(response);
		if (page == null)
			return;

		List<TenderMessage> tenderList = page.getContent();
		if (tenderList == null || tenderList.size() <= 0)
			return;

		// Only the first tender sets the price label.
		TenderMessage message = tenderList.get(0);
		double price = message.getPrice();
		// Plain string concatenation, with no fixed decimals: a price of 12.5 shows as "$12.5" and
		// 12 as "$12.0".
		fragment.priceView.setText("$" + price);
		// messages must not be empty, or this throws.
		OrderMessage orderMessage = fragment.messages.get(0);
		fragment.tenderAdapter = new TenderAdapter(fragment.getActivity(),	tenderList, orderMessage);
		fragment.orderList.setAdapter(fragment.tenderAdapter);
	}

}
