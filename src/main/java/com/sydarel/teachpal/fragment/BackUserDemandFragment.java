/*
 * Lists the tasks posted by the current user one page at a time, and opens a task inside the host
 * activity when it is tapped. onViewCreated starts at page 1 and calls loadPage. handleResponse
 * then either installs a new adapter or appends to the existing one. Reaching the bottom of the
 * list while idle increments pageNumber and loads the next page.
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
import com.sydarel.teachpal.adapter.HomeContentAdapter;
import com.sydarel.teachpal.domain.HomeContent;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.http.bean.CommunityPage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.List;

/**
 * 类描述：我的约课
 * 
 */
public class BackUserDemandFragment extends BaseBackFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private HomeContentAdapter adapter;

	private final int pageSize = 20;
	private int pageNumber;

	protected void handleResponse(String response) {
		CommunityPage page = ResponseParser.parseCommunityPage(response);
		if (page == null)
			return;

		List<HomeContent> demands = page.getContent();

		// An empty page leaves both the list and pageNumber as they were.
		if (demands.size() == 0)
			return;

		pageNumber = page.getPageNumber();

		if (adapter == null || pageNumber == 1) {// 第一页时设置
			adapter = new HomeContentAdapter(demands, getActivity());
			listView.setAdapter(adapter);
		} else {// 加载下一页的时候
			adapter.addContents(demands);
		}
		adapter.notifyDataSetChanged();// 更新列表信息
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This list has no header, so the count equals the number of loaded items: with 20 items,
		// reaching position 19 while idle requests the next page.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {// 滑动到底部
			pageNumber++;
			loadPage();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Every position maps to a loaded item, because no header row is added to this list.
		HomeContent demand = (HomeContent) parent.getItemAtPosition(position);
		Bundle args = new Bundle();
		args.putInt("argsInfoServiceId", demand.getId());
		args.putString("argsFromDemandServer",
				"com.sydarel.heypal.ACTION_ADD_FRAGMENT");
		// The detail is added as a fragment in the same host activity rather than started as a new
		// activity.
		hostActivity.addFragment("com.sydarel.heypal.ACTION_INFO_DEMAND", args, true);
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
		setTitleRes(R.string.user_demand);
		setPushVisible(false);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// Loading happens once per view creation, not on every start.
		pageNumber = 1;
		loadPage(); // 从网上获取数据
	}

	private void loadPage() {
		StringRequest request = new StringRequest(
				"http://api.service.example/tasks/getTaskPageByUserId" + "?userId="
						+ TeachPal.currentUser.getId() + "&pageSize=" +
						pageSize + "&pageNumber=" + pageNumber,
				new DemandResponseListener(this), new DemandErrorListener(this));
		ProgressDialog.showProgress(getActivity(), View.NO_ID);
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue()
				.add(request);
	}
}
