/*
 * Same paged request as PageOrderAddFragment, but against the by-user-id order details endpoint.
 * It uses the inherited pageSize and pageIndex and sends replies to the PageOrderBuy listeners.
 * TeachPal.currentUser must be non-null.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.fragment.base.PlaceholderFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;

public class PageOrderBuyFragment extends PlaceholderFragment {
	
	@Override
	protected void loadData() {
		String url = "http://api.lessonhub.example/orderDetails/"
				+ "getOrderDetailsPageByUserId?userId="
				+ TeachPal.currentUser.getId() + "&pageSize="
				+ pageSize + "&pageNumber="
				+ pageIndex;

		StringRequest request = new StringRequest(url,
				new PageOrderBuyResponseListener(this),
				new PageOrderBuyErrorListener(this));
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
	}

	

}
