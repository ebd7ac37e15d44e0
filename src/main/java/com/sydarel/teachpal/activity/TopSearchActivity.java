/*
 * Keyword search over community posts with paged loading. search() trims the input, resets paging
 * to page 1 and drops the old adapter, then fetchPage() queues a GET with the encoded keyword,
 * page number and page size and shows a progress dialog. TopSearchResponseListener passes the
 * reply to showPage, which builds a new adapter for page 1 or appends later pages, while
 * TopSearchErrorListener steps pageNumber back. Scrolling to rest on the last row increments
 * pageNumber and fetches again.
 */
package com.sydarel.teachpal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.ActivityUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.adapter.HomeServerAdapter;
import com.sydarel.teachpal.domain.HomeContent;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.http.bean.CommunityPage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class TopSearchActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	private EditText searchInput;
	private TextView search;
	private ImageView cancel;
	private ListView resultList;
	private HomeServerAdapter adapter;
	
	private ImageView back;
	/**
	 * Kept between requests so later pages repeat the same search even if the input box has since
	 * changed.
	 */
	private String keyword;
	private TextView emptyText;
	private LinearLayout resultLayout;
	
    /**
     * The page sent in the next request. Each new search resets it to 1, each non-empty
     * response replaces it with the page number the server reports, and a failed request steps it
     * back.
     */
    int pageNumber;
    private final int pageSize=20;
    
    
    /**
     * Renders one response page. A null parse or an empty list ends paging: the empty-results text
     * appears only on page 1, an end-of-list toast shows either way, and pageNumber is left as is.
     * Otherwise pageNumber takes the server's value, so page 1 replaces the adapter and later
     * pages append to it.
     */
    void showPage(String response) {
		CommunityPage page = ResponseParser.parseCommunityPage(response);
		if(page==null){
			if(pageNumber==1)emptyText.setVisibility(View.VISIBLE);
			Toast.makeText(this, R.string.toast_list_end,Toast.LENGTH_SHORT).show();
			return;
		}
		List<HomeContent> dataList = page.getContent();
		if(dataList.size()>0){
			emptyText.setVisibility(View.GONE);
		}else{
			if(pageNumber==1)emptyText.setVisibility(View.VISIBLE);
			Toast.makeText(this, R.string.toast_list_end,Toast.LENGTH_SHORT).show();
			return;
		}
		pageNumber = page.getPageNumber();
		if(adapter==null||pageNumber==1){
			adapter = new HomeServerAdapter(dataList, this);
		    resultList.setAdapter(adapter);
		}else{
			adapter.addContents(dataList);
		}
		adapter.notifyDataSetChanged();
	}


	/**
	 * Blank or whitespace-only input does nothing. The old adapter is detached before the fetch so
	 * stale rows are not shown while page 1 loads.
	 */
	private void search(){
		keyword=searchInput.getText().toString().trim();
		if(TextUtils.isEmpty(keyword))return;
		Utils.hideKeyboard(this, searchInput);
		resultLayout.setVisibility(View.INVISIBLE);
		pageNumber=1;
		
		if(adapter!=null){
			adapter=null;
			resultList.setAdapter(null);
		}
		
		searchInput.setText(keyword);
		fetchPage();
	}
	/**
	 * Builds the request from the current keyword and pageNumber, so callers must set both first.
	 * If UTF-8 encoding fails nothing is sent and no dialog appears; e.g. keyword "math" on page 2
	 * asks for pageNumber=2&pageSize=20.
	 */
	private void fetchPage() {
		String url = null;
		try {
			url = "http://api.lessonapp.example/communicateIndex?keyWord=" + URLEncoder.encode(keyword,"UTF-8")+"&pageNumber="+pageNumber+"&pageSize="+pageSize;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		StringRequest request = new StringRequest(url, new TopSearchResponseListener(this), new TopSearchErrorListener(this));
		VolleyRequestManager.getInstance(this).getRequestQueue().add(request);
		ProgressDialog.showProgress(this, -1);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_search);
		back = (ImageView)findViewById(R.id.view_topbar_iv_back);
		search = (TextView)findViewById(R.id.view_topbar_tv_search);
		cancel=(ImageView)findViewById(R.id.search_cancel);
		searchInput = (EditText)findViewById(R.id.view_topbar_et_search);
		resultList = (ListView)findViewById(R.id.list);
		emptyText = (TextView)findViewById(R.id.activity_search_tv_result);
		resultLayout = (LinearLayout)findViewById(R.id.activity_search_show);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		cancel.setOnClickListener(this);
		resultList.setOnScrollListener(this);
		resultList.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.view_topbar_tv_search:
			search();
			break;
		case R.id.view_topbar_iv_back:
			ActivityUtils.finishWithTransition(this);
			break;
		case R.id.search_cancel:
			searchInput.setText("");
			break;
		}
	}


	/**
	 * Opens the detail screen for a tapped result: types "service" and "task" each pick their own
	 * action, the item id goes in the bundle, and any other type is ignored.
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HomeContent  content = (HomeContent) parent.getItemAtPosition(position);
		String type = content.getType();
		Bundle args = new Bundle();
		args.putInt("argsInfoServiceId", content.getId());
		args.putString("argsFromDemandServer", null);
		String action = null;
		if("service".equals(type)){
			action = "com.sydarel.heypal.ACTION_INFO_SERVER";
		}else if("task".equals(type)){
			action = "com.sydarel.heypal.ACTION_INFO_DEMAND";
		}
		if(action!=null)startActivity(this, action, args, BackActivity.class);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once scrolling stops at the last item
		if (scrollState == SCROLL_STATE_IDLE) {
			// pageNumber is bumped before fetchPage reads it, e.g. page 3 shown leads to a request
			// for page 4; the error listener undoes the bump on failure.
			if(view.getLastVisiblePosition()==view.getCount()-1){
				pageNumber++;
				fetchPage();
			}
		}
	}


	
	
}
