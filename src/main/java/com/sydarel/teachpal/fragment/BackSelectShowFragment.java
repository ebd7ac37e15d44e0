/*
 * Fetches the posts that match a HomeSelection, one page at a time, and opens a detail screen when
 * a post is tapped. onStart resets to page 1 and loads it. Stopping the scroll with the last row
 * in view asks for the next page. The response listener classes built with this fragment pass the
 * body to handleResponse, which replaces the adapter on page 1 and appends on later pages.
 * pageNumber is shared by the scroll logic and the response, which overwrites it with the page
 * number the server reports.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.CacheFileUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.adapter.HomeServerAdapter;
import com.sydarel.teachpal.domain.HomeContent;
import com.sydarel.teachpal.domain.HomeSelection;
import com.sydarel.teachpal.fragment.base.BaseBack1Fragment;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.http.bean.CommunityPage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.List;

public class BackSelectShowFragment extends BaseBack1Fragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private HomeServerAdapter adapter;
	/**
	 * Page to request next: set to 1 in onStart, incremented on scroll, then replaced by the
	 * server's page number in handleResponse.
	 */
	int pageNumber;// 请求的第几页
	private final int pageSize = 10;// 每页的大小
	private HomeSelection selection;

	private void loadPage() {
		String url = "http://api.tutoring.example/communicateIndex?pageNumber="
				+ pageNumber + "&pageSize=" + pageSize;

		// Filters are added only when set; sex is always sent and count only when it is 2.
		// Example: sex 1, category 5 and count 2 on page 1 give
		// pageNumber=1&pageSize=10&sex=1&categoriesId=5&count=2.
		if (selection != null) {
			url += "&sex=" + selection.getSex();
			if (selection.getCategory() != null) {
				url += "&categoriesId=" + selection.getCategory().getId();
			}
			if (selection.getObjLanguages() != null) {
				url += "&objectLanguage=" + selection.getObjLanguages().getId();
			}
			if (selection.getChannel() != null) {
				url += "&videoChannelId=" + selection.getChannel().getId();
			}

			if (selection.getConut() == 2) {
				url += "&count=" + selection.getConut();
			}
		}
		TeachPal.log("url:" + url);
		StringRequest request = new StringRequest(url,
				new ShowResponseListener(this), new ShowErrorListener(this));
		// The request is queued only while the fragment is attached to an activity, and the
		// progress dialog is shown first.
		if (getActivity() != null) {
			ProgressDialog.showProgress(getActivity(), -1);
			VolleyRequestManager.getInstance(getActivity()).getRequestQueue()
					.add(request);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.translate_right_in,
					R.anim.translate_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		HomeContent content = (HomeContent) parent
				.getItemAtPosition(position);
		// Position 0 is the header view, which was added with no data, so getItemAtPosition
		// returns null for it.
		if (content == null)
			return;// 点击列表头部
		String event = null;
		String type = content.getType();
		// Only the "service" and "task" types open a detail screen; any other type does nothing.
		if ("service".equals(type)) {
			event = "com.sydarel.heypal.ACTION_INFO_SERVER";
		} else if ("task".equals(type)) {
			event = "com.sydarel.heypal.ACTION_INFO_DEMAND";
		}
		Bundle args = new Bundle();
		args.putInt("argsInfoServiceId", content.getId());
		args.putString("argsFromDemandServer", null);
		if (event != null) {
			BaseActivity.startActivity(getActivity(), event, args,
					BackActivity.class);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// The next page is requested when the list comes to rest with its last row visible.
			// The count includes the header, so the last index is count minus one.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				pageNumber++;
				loadPage();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onStart() {
		// Each time the fragment starts, the list reloads from page 1.
		pageNumber = 1;
		loadPage();
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(R.string.select_show);
		setPushVisible(false);
		Bundle args = getArguments();
		selection = (HomeSelection) args.getSerializable("argsHomeSelect");
		if (selection == null) {
			selection = new HomeSelection();
		}
		listView = (ListView) view.findViewById(R.id.list);
		// The header is added before any adapter is set, because ListView on older Android
		// versions requires this order.
		listView.addHeaderView(View.inflate(activity, R.layout.view_topbar_none, null));
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

	}

	void handleResponse(String response, boolean isSave) {
		CommunityPage mPage = ResponseParser.parseCommunityPage(response);
		// A response that cannot be parsed and an empty page both show the end-of-list toast and
		// leave the list unchanged.
		if (mPage == null) {
			Toast.makeText(getActivity(), R.string.toast_list_end,
					Toast.LENGTH_SHORT).show();
			return;
		}
		List<HomeContent> allContents = mPage.getContent();
		if (allContents.size() <= 0) {
			Toast.makeText(getActivity(), R.string.toast_list_end,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Results are shown only once the category and channel maps are loaded; otherwise a
		// network error toast appears.
		if (TeachPal.categoryMap == null || TeachPal.videoChannelMap == null) {
			Toast.makeText(getActivity(), R.string.toast_net_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		pageNumber = mPage.getPageNumber();
		// Only a first page whose isSave flag is set overwrites the cache file.
		if (pageNumber == 1 && isSave) {
			CacheFileUtils.overwriteCache(getActivity(),
					"findhome.config", response);
		}
		// Page 1, or having no adapter yet, builds a fresh adapter and drops earlier rows; later
		// pages are appended to the existing adapter.
		if (adapter == null || pageNumber == 1) {
			adapter = new HomeServerAdapter(allContents, getActivity());
			listView.setAdapter(adapter);
		} else {
			adapter.addContents(allContents);
		}
		adapter.notifyDataSetChanged();
	}
}
