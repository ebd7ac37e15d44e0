/*
 * Loads one page of the current user's order details for PlaceholderFragment's paging. loadData
 * queues a GET built from the inherited pageSize and pageIndex, with replies going to
 * PageOrderAddResponseListener and failures to PageOrderAddErrorListener. TeachPal.currentUser
 * must be non-null.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.fragment.base.PlaceholderFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;

/**
 * 拓展
 *
 */
public class PageOrderAddFragment extends PlaceholderFragment {
	
	@Override
	protected void loadData() {
		String url = "http://api.lessonhub.example/orderDetails/"
				+ "getOrderDetailsPage?userId="
				+ TeachPal.currentUser.getId() + "&pageSize="
				+ pageSize + "&pageNumber=" + pageIndex;

		StringRequest request = new StringRequest(url,
				new PageOrderAddResponseListener(this),
				new PageOrderAddErrorListener(this));
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
	}
	
	

}
