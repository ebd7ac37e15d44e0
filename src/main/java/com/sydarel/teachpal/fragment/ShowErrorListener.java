package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.CacheFileUtils;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

/**
 * On a network failure, only the first page falls back to the cached result. Later pages show
 * nothing new and step the page back, so the next scroll asks for the failed page again.
 */
class ShowErrorListener implements Response.ErrorListener {

	/* package */ShowErrorListener(BackSelectShowFragment fragment) {
		this.fragment = fragment;
	}

	final BackSelectShowFragment fragment;

	@Override
	public void onErrorResponse(VolleyError error) {
		// on the first page, fall back to the cached result
		if (fragment.pageNumber == 1) {
			String cache = CacheFileUtils.getCache(fragment.getActivity(), "findhome.config");
			fragment.handleResponse(cache, false);
		} else {
			fragment.pageNumber--;
		}
		// The dialog is dismissed on every path, whether or not the cache was used.
		ProgressDialog.dismissProgress();
	}

}
