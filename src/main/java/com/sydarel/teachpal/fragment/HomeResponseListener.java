package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.domain.ArticleCommunity;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.ArticleCommunityPage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.List;

/**
 * Shows the parsed articles. A reply that can't be parsed and an empty first page both give the
 * same network-error toast; an empty later page (past the last one) takes the page number back.
 */
class HomeResponseListener implements Response.Listener<String> {

	/* package */HomeResponseListener(BackUserHomeFragment fragment) {
		this.fragment = fragment;
	}
	
	final BackUserHomeFragment fragment;

	@Override
	public void onResponse(String response) {
		// Dismissed up front, so the later dismiss calls in the failure branches repeat it.
		ProgressDialog.dismissProgress();
		ArticleCommunityPage page = ResponseParser.parseArticleCommunityPage(response);
		if (page == null) {
			Toast.makeText(fragment.hostActivity, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
			ProgressDialog.dismissProgress();
		} else {
			List<ArticleCommunity> articles = page.getContent();
			if (articles != null && articles.size() > 0) {
				fragment.showArticles(articles);
			} else if (fragment.pageNumber > 1) {
				fragment.pageNumber--;
			} else {
				Toast.makeText(fragment.hostActivity, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
				ProgressDialog.dismissProgress();
			}
		}
	}
	
}
