/*
 * Shows one tab of the discovery feed: service and task items for one video channel, fetched in
 * pages of ten with Volley. It builds each request URL from the parent tab fragment's filter,
 * parses responses into pages, caches the first page per channel, and appends later pages as the
 * user scrolls to the bottom. Tapping an item opens a detail screen chosen by the item's type.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sydarel.teachpal.domain.VideoChannel;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.http.bean.CommunityPage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ItemHomeFindPageFragment extends Fragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	private ListView listView;
	VideoChannel channel;
	private HomeServerAdapter adapter;
	private final int pageSize = 10;
	/**
	 * The page to request next. showPage overwrites it with the page number the server returns.
	 */
	int pageNumber;
	/**
	 * Set when a response is empty or cannot be parsed. It stops further scroll loads until
	 * onStart or onViewCreated resets it.
	 */
	private boolean endReached;
	ItemHomeFindFragment findFragment;

	/**
	 * The channel travels in the arguments bundle, which Android keeps across fragment recreation,
	 * and onViewCreated reads it back.
	 */
	public static ItemHomeFindPageFragment newInstance(VideoChannel channel) {
		ItemHomeFindPageFragment fragment = new ItemHomeFindPageFragment();
		Bundle args = new Bundle();
		args.putSerializable("argsHomeChannel", channel);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Builds the request from pageNumber, the fixed page size and, when the parent holds a filter,
	 * its sex, URL-encoded country and category id. Example: with no filter and pageNumber 3, the
	 * channel's own URL is sent with &pageNumber=3&pageSize=10 appended.
	 */
	private void loadPage() {
		String url = "http://api.service.example/communicateIndex?pageNumber=" + pageNumber + "&pageSize="
				+ pageSize;
		if (findFragment.selection != null) {
			url += "&sex=" + findFragment.selection.getSex();
			if (!TextUtils.isEmpty(findFragment.selection.getCountry())) {
				try {
					// UTF-8 is a charset every Java platform must support, so the catch only logs.
					url += "&country=" + URLEncoder.encode(findFragment.selection.getCountry(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (findFragment.selection.getCategory() != null)
				url += "&categoriesId=" + findFragment.selection.getCategory().getId();
		}
		if (channel != null)
			url += "&videoChannelId=" + channel.getId();
		// With a filter set the filtered URL above is sent; otherwise the channel's own URL
		String appUrl = findFragment.selection != null ? url
				: channel.getAppUrl() + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize;
		TeachPal.log("url:" + appUrl);
		StringRequest request = new StringRequest(appUrl, new FindPageResponseListener(this),
				new FindPageErrorListener(this));
		// With no attached activity, nothing is sent and the parent's filter is cleared. Otherwise
		// a progress dialog is shown and the request is queued.
		if (getActivity() == null) {
			findFragment.selection = null;
		} else {
			ProgressDialog.showProgress(getActivity(), -1);
			VolleyRequestManager.getInstance(getActivity()).getRequestQueue().add(request);
		}
	}

	/**
	 * Parses the response and stops at the first failing check. A null page or empty content marks
	 * the end and shows the end toast. Missing category or channel maps show a network error
	 * without marking the end.
	 */
	final void showPage(String response, boolean updateFile) {
		CommunityPage page = ResponseParser.parseCommunityPage(response);
		if (page == null) {
			Toast.makeText(getActivity(), R.string.toast_list_end, Toast.LENGTH_SHORT).show();
			endReached = true;
			return;
		}
		List<HomeContent> contentList = page.getContent();
		if (contentList.size() <= 0) {
			Toast.makeText(getActivity(), R.string.toast_list_end, Toast.LENGTH_SHORT).show();
			endReached = true;
			return;
		}
		if (TeachPal.categoryMap == null || TeachPal.videoChannelMap == null) {
			Toast.makeText(getActivity(), R.string.toast_net_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Adopts the server's page number, so later scroll loads continue from it.
		pageNumber = page.getPageNumber();
		// Only page 1 is cached, one file per channel, and only when updateFile is true.
		if (pageNumber == 1 && updateFile) {
			CacheFileUtils.overwriteCache(getActivity(), "findhome" + channel.getId() + ".config", response);
		}
		// Page 1, or the first data when there is no adapter yet, replaces the list with a new
		// adapter. Later pages are appended to the existing one.
		if (adapter == null || pageNumber == 1) {
			adapter = new HomeServerAdapter(contentList, getActivity());
			listView.setAdapter(adapter);
		} else {
			adapter.addContents(contentList);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent is set only when this page is hosted by the discovery tabs fragment. loadPage
		// and onStart read it.
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof ItemHomeFindFragment)
			findFragment = (ItemHomeFindFragment) parentFragment;
		return inflater.inflate(R.layout.fragment_home_find, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
		HomeContent content = (HomeContent) parent.getItemAtPosition(location);
		String type = content.getType();
		Bundle args = new Bundle();
		args.putInt("argsInfoServiceId", content.getId());
		args.putString("argsFromDemandServer", null);
		String action = null;
		// Types other than service and task open nothing.
		if ("service".equals(type))
			action = "com.sydarel.heypal.ACTION_INFO_SERVER";
		else if ("task".equals(type))
			action = "com.sydarel.heypal.ACTION_INFO_DEMAND";
		if (action != null)
			BaseActivity.startActivity(getActivity(), action, args, BackActivity.class);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only once scrolling stops with the last row visible and the end not yet reached.
		// Example: with 10 rows and row 9 the last visible, pageNumber goes from 1 to 2 and the
		// next page is requested.
		if (scrollState != SCROLL_STATE_IDLE) {
			return;
		}
		if (view.getLastVisiblePosition() != view.getCount() - 1) {
			return;
		}
		if (endReached)
			return;
		pageNumber++;
		loadPage();
	}

	@Override
	public void onStart() {
		// The first page to start clears both flags, so pages started later do not reload for the
		// same change. The reloaded list pages on again, whatever end the old list had reached.
		if (findFragment != null && (findFragment.selectionChanged || findFragment.publishPending)) {
			findFragment.selectionChanged = false;
			findFragment.publishPending = false;
			endReached = false;
			pageNumber = 1;
			loadPage();
		}
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		channel = (VideoChannel) args.getSerializable("argsHomeChannel");
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		// Each new view starts over from page 1 with the end flag cleared.
		endReached = false;
		pageNumber = 1;
		loadPage();
	}
}
