package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.CacheFileUtils;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

/**
 * On failure only the first page falls back to its channel's cached "findhome<id>.config"; later pages
 * step the page back, so the next scroll asks for the failed page again, and close the progress dialog.
 */
class FindPageErrorListener implements Response.ErrorListener {

	final ItemHomeFindPageFragment fragment;

	FindPageErrorListener(ItemHomeFindPageFragment fragment) {
		this.fragment = fragment;
	}

	public void onErrorResponse(VolleyError error) {
		fragment.findFragment.selection = null;
		if (1 == fragment.pageNumber) {
			String response = CacheFileUtils.getCache(fragment.getActivity(),
					"findhome" + fragment.channel.getId() + ".config");
			// false marks the page as shown from the cache.
			fragment.showPage(response, false);
		} else {
			fragment.pageNumber--;
		}
		ProgressDialog.dismissProgress();
	}
}
