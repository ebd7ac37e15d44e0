/*
 * Volley success callback for the wallet transaction-list request: the reply string is parsed into
 * a FinancialPage, the progress dialog is hidden, and the page's entries are appended to the
 * existing list adapter or used to build a new one.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.adapter.FinancialListAdapter;
import com.sydarel.teachpal.domain.Financial;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.FinancialPage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.List;

class FinancialPageResponseListener implements Response.Listener {
	final BackUserWalletInfoFragment infoFragment;

	FinancialPageResponseListener(BackUserWalletInfoFragment fragment) {
		infoFragment = fragment;
	}

	public void handleFinancialPage(String response) {
		FinancialPage page = ResponseParser.parseFinancialPage(response);
		ProgressDialog.dismissProgress();
		if (page != null) {
			List<Financial> content = page.getContent();
			if (content != null && content.size() >= 0) {
				// Page 1, or a missing adapter, replaces the list with a new adapter and any later
				// page appends, so pageNumber must already hold the requested page when the reply
				// arrives.
				if (infoFragment.adapter != null 
						&& infoFragment.pageNumber != 1) {
					infoFragment.adapter.addItems(content);
				} else {
					infoFragment.adapter
							= new FinancialListAdapter(
									infoFragment.getActivity(), content);
					infoFragment.listView.setAdapter(infoFragment.adapter);
				}
				infoFragment.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResponse(Object response) {
		handleFinancialPage((String) response);
	}
}
