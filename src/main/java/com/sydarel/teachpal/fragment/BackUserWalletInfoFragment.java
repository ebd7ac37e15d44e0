/*
 * Shows the current user's financial records in a paged list, fetching 20 rows per page from the
 * server. onStart resets to page 1 and loads it. Each time scrolling settles on the last row,
 * onScrollStateChanged bumps pageNumber and loads again. Each request carries the user id, page
 * size and page number, and goes through the shared Volley queue with response and error listeners
 * that receive this fragment. The back button in the top bar switches the host activity to the
 * wallet screen.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.adapter.FinancialListAdapter;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

public class BackUserWalletInfoFragment extends BaseBackFragment implements
		OnScrollListener {

	ListView listView;
	FinancialListAdapter adapter;
	
	/**
	 * Rows requested per page, sent as pageSize on every request.
	 */
	private final int pageSize = 20;
	
	int pageNumber;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_topbar_iv_back:
				sendBackAction();
				break;
			default:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load the next page once scrolling stops on the last item
		if (OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
			// getCount includes the header added in onViewCreated, so with one header and 20 rows
			// the last index is 20.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				pageNumber++;
				loadWalletInfo();
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_wallet_info);
		setPushVisible(false);
		listView = (ListView) view.findViewById(R.id.list);
		View header = View.inflate(getActivity(), R.layout.view_topbar_none, null);
		listView.addHeaderView(header);
		listView.setOnScrollListener(this);
	}
	
	@Override
	public void onStart() {
		// Starting the fragment again always restarts from page 1.
		pageNumber = 1;
		loadWalletInfo();
		super.onStart();
	}
	
	private void loadWalletInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.tutor-app.example/financial/getFinancialByUserId");
		sb.append("?userId=");
		sb.append(TeachPal.currentUser.getId());
		sb.append("&pageSize=");
		sb.append(pageSize);
		sb.append("&pageNumber=");
		sb.append(pageNumber);
		StringRequest stringRequest = new StringRequest(sb.toString(), 
				new FinancialPageResponseListener(this), new FinancialPageErrorListener(this));
		// The progress dialog is shown before the request is queued.
		ProgressDialog.showProgress(getActivity(), -1);
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
	}
	
	private void sendBackAction() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_WALLET", false);
	}

}
