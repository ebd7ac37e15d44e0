/*
 * Requests a page of the current user's order details with type=0, using the inherited pageSize
 * and pageIndex, and sends the reply to the PageOrderSellService listeners. Only the type value
 * differs from the sell-task page's request. A signed-in user is required.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.fragment.base.PlaceholderFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;

public class PageOrderSellServiceFragment extends PlaceholderFragment {
	
	@Override
	protected void loadData() {
		String url = "http://api.lessonhub.example/orderDetails/"
				+ "getUserOrderDetailsPageByUserId?userId="
				+ TeachPal.currentUser.getId() + "&type=0&pageSize="
				+ pageSize + "&pageNumber=" + pageIndex;

		StringRequest request = new StringRequest(url,
				new PageOrderSellServiceResponseListener(this),
				new PageOrderSellServiceErrorListener(this));
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
	}
	

}
