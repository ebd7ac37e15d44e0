/*
 * Lists the current user's own services twenty at a time and loads more when scrolling stops at
 * the end of the list. onStart resets to page 1 and calls loadPage; handleResponse takes a
 * response body and either replaces the adapter (page 1) or appends to it, then restores the
 * scroll spot saved by onItemClick. Tapping a row opens that service's detail screen in a new
 * BackActivity.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.adapter.HomeServerAdapter;
import com.sydarel.teachpal.domain.HomeContent;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.http.bean.CommunityPage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;
import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;

import java.util.List;

public class BackUserServiceFragment extends BaseBackFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private HomeServerAdapter adapter;

	/**
	 * 1-based index of the last page requested; raised before a next-page request and taken back
	 * if that page comes back empty.
	 */
	private int pageNumber;
	private final int pageSize = 20;
	/**
	 * Row position and pixel offset of the first visible row, captured on a tap so the list can
	 * return there after it reloads; a position of 0 means nothing to restore.
	 */
	private int savedPosition;
	private int savedOffset;

	public BackUserServiceFragment() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_server);
		setPushVisible(false);
		listView = (ListView) view.findViewById(R.id.list);
		// The header takes list position 0, so list positions run one ahead of adapter positions,
		// and tapping it yields a null item.
		View header = View.inflate(getActivity(), R.layout.view_topbar_none,
				null);
		listView.addHeaderView(header);

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		pageNumber = 1;
	}

	@Override
	public void onStart() {
		// Reset on every start, so returning from a detail screen reloads from page 1 and the
		// saved position is applied to the fresh list.
		pageNumber = 1; // reset
		loadPage();
		super.onStart();
	}

	/**
	 * Requests page pageNumber for TeachPal.currentUser, whose id is read directly, so a user must
	 * be set.
	 */
	private void loadPage() {
		// 根据当前用户的id获取列表
		String url = "http://api.lessonhub.example/services/getServicePageByUserId?userId="
				+ TeachPal.currentUser.getId() + "&pageSize=" + pageSize
				+ "&pageNumber=" + pageNumber;
		TeachPal.log("url:" + url);
		StringRequest request = new StringRequest(url,
				new BackUserServiceResponseListener(this),
				new BackUserServiceErrorListener(this));
		ProgressDialog.showProgress(getActivity(), -1);
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue()
				.add(request);
	}

	private void showNothingDialog() {
		final SimpleMessageDialog dialog = new SimpleMessageDialog(
				getActivity(), R.string.dialog_message_title_1,
				R.string.dialog_alert_body_service_nothing, false);
		dialog.setListener(new BackUserServiceDialogListener(this));
		dialog.show();
	}

	/**
	 * After the "no services" dialog: a screen with nothing listed closes, a list already shown
	 * stays.
	 */
	void closeIfEmpty() {
		if (adapter == null)
			finishWithTransition();
	}

	/**
	 * A null parse result is ignored. E.g. stopping at the end of page 2 requests page 3; if it is
	 * empty pageNumber returns to 2, so the next stop at the bottom asks for 3 again.
	 */
	protected void handleResponse(String response) {
		CommunityPage page = ResponseParser.parseCommunityPage(response);
		if (page != null) {
			List<HomeContent> list = page.getContent();
			// 数据解析小的优化，当list的数据为空时，直接返回
			if (list.size() <= 0) {
				// 当数据结果为空时提示用户. An empty later page (past the last one) only takes the
				// page number back.
				if (pageNumber == 1)
					showNothingDialog();
				else
					pageNumber--;
				return;
			}
			// Taken from the server's reply; page 1, or no adapter yet, builds a new adapter and
			// replaces the list, while later pages are appended.
			pageNumber = page.getPageNumber();
			if (adapter != null && pageNumber != 1) {
				adapter.addContents(list);
			} else {
				adapter = new HomeServerAdapter(list, hostActivity);
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();

			// Restores only once the list holds enough rows, then zeroes savedPosition; e.g. a tap
			// while row 30 was at the top waits until page 2 has loaded, since pages hold 20 rows.
			if (savedPosition > 0 && savedPosition <= adapter.getCount()) {
				listView.setSelectionFromTop(savedPosition, savedOffset);
				savedPosition = 0;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			finishWithTransition();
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
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Fires only when scrolling settles with the last row on screen (getCount includes the
			// header); every such stop asks for the next page.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				pageNumber++;
				loadPage();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Captured before the header check, so any tap records where the list was.
		savedPosition = listView.getFirstVisiblePosition();
		try {
			// getChildAt(0) is null when no rows are laid out; savedOffset then keeps its previous
			// value.
			savedOffset = listView.getChildAt(0).getTop();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		HomeContent content = (HomeContent) parent
				.getItemAtPosition(position);
		if (content == null)
			return;// 点击列表头部

		// The service id and the add-fragment action go to the detail screen as extras.
		Bundle bundle = new Bundle();
		bundle.putInt("argsInfoServiceId", content.getId());
		bundle.putString("argsFromDemandServer", "com.sydarel.heypal.ACTION_ADD_FRAGMENT");
		BaseActivity.startActivity(getActivity(), "com.sydarel.heypal.ACTION_INFO_SERVER",
				bundle, BackActivity.class);
	}
}
