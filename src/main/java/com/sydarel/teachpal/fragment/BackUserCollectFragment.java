/*
 * Lists the current user's saved favourites one page at a time. onStart resets to page 1 and calls
 * loadPage to queue the request, and handleResponse then either replaces the adapter (first page)
 * or appends to it. Scrolling to the bottom increments pageNumber and loads again. Tapping a row
 * opens a detail screen in BackActivity, chosen by the favourite's type.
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
import com.sydarel.teachpal.adapter.CollectAdapter;
import com.sydarel.teachpal.domain.Collect;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.http.bean.CollectPage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.List;

/**
 * 类描述：我的收藏
 * 
 */
public class BackUserCollectFragment extends BaseBackFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private CollectAdapter adapter;

	private final int pageSize = 20;
	private int pageNumber;

	/**
	 * The page number is taken from the parsed reply, so the counter follows the page the server
	 * actually returned. A null parse result leaves the list untouched.
	 */
	protected void handleResponse(String response) {
		CollectPage page = ResponseParser.parseCollectPage(response);
		if (page == null)
			return;

		List<Collect> collects = page.getContent();
		pageNumber = page.getPageNumber();// 更新当前页

		// Page 1 always gets a fresh adapter, which discards the rows kept from an earlier visit
		// when onStart reloads.
		if (adapter == null || pageNumber == 1) {// 第一页时设置
			adapter = new CollectAdapter(collects, getActivity());
			listView.setAdapter(adapter);
		} else {// 加载下一页的时候
			adapter.addCollects(collects);
		}
		adapter.notifyDataSetChanged();// 更新列表信息
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count includes the header row: with one page of 20 items the count is 21, so
		// reaching position 20 while idle requests page 2.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {// 滑动到底部
			pageNumber++;
			loadPage();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Collect collect = (Collect) parent.getItemAtPosition(position);
		// The header row added in onViewCreated yields a null item.
		if (collect == null)
			return;// 点击列表头部
		String action = null;
		int favType = collect.getFavType();
		Bundle args = new Bundle();
		args.putInt("argsInfoServiceId", collect.getFavId());
		args.putString("argsFromDemandServer",
				"com.sydarel.heypal.ACTION_ADD_FRAGMENT");
		// Type 0 opens the info screen and type 1 the demand screen; any other type leaves action
		// null, and nothing opens.
		if (favType == 0) {// 信息
			action = "com.sydarel.heypal.ACTION_INFO_SERVER";
		} else if (favType == 1) {// 约课
			action = "com.sydarel.heypal.ACTION_INFO_DEMAND";
		}
		if (action != null)
			BaseActivity.startActivity(getActivity(), action, args,
					BackActivity.class);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_topbar_iv_back:
			finishWithTransition();
			break;

		default:
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_collect);
		setPushVisible(false);
		listView = (ListView) view.findViewById(R.id.list);
		listView.addHeaderView(View.inflate(getActivity(),
				R.layout.view_topbar_none, null));
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onStart() {
		// Runs on every start, so returning to this screen reloads the list from the first page.
		pageNumber = 1;
		loadPage();
		super.onStart();
	}

	private void loadPage() {
		StringRequest request = new StringRequest(
				"http://api.service.example/taskFav/getTaskFavPageByUserId" + "?userId="
						+ TeachPal.currentUser.getId() + "&pageSize=" +
						pageSize + "&pageNumber=" + pageNumber,
				new CollectResponseListener(this), new CollectErrorListener(
						this));
		ProgressDialog.showProgress(getActivity(), View.NO_ID);
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue()
				.add(request);
	}
}
