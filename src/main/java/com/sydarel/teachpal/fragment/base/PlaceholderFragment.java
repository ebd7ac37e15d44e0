/*
 * Base for the paged order-list tabs. newInstance picks a subclass by section number 1 to 4.
 * Subclasses fetch data in loadData and hand the server response to onOrderPageLoaded. pageIndex
 * drives paging: onStart resets it to 1 and reloads, and stopping a scroll with the last row
 * visible increments it and loads the next page. Page 1 rebuilds the adapter and later pages are
 * appended. The scroll position saved on an item click is restored when data next arrives.
 */
package com.sydarel.teachpal.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.adapter.OrderUserAdapter;
import com.sydarel.teachpal.adapter.OrderUserAdapter.OrderType;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.fragment.PageOrderAddFragment;
import com.sydarel.teachpal.fragment.PageOrderBuyFragment;
import com.sydarel.teachpal.fragment.PageOrderSellServiceFragment;
import com.sydarel.teachpal.fragment.PageOrderSellTaskFragment;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.OrderDetailsPage;

import java.util.List;

public abstract class PlaceholderFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

	protected int pageSize = 20;
	/**
	 * 1-based page counter; the value 1 makes onOrderPageLoaded replace the adapter instead of
	 * appending to it.
	 */
	protected int pageIndex = 1;
	
	/**
	 * Set in onCreate only when the host is a BackActivity, otherwise null; item clicks launch the
	 * detail screen from it.
	 */
	protected BackActivity activity;
	private int sectionNumber;
	protected ListView listView;
	protected OrderUserAdapter adapter;
	
	/**
	 * First visible row captured on an item click; it is applied and then cleared after the next
	 * non-empty page arrives.
	 */
	private int savedPosition;
	
	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static PlaceholderFragment newInstance(int sectionNumber) {
		PlaceholderFragment fragment = null;
		// Only 1 to 4 map to a subclass; the number is also stored in the arguments so
		// onCreateView and onOrderPageLoaded can read it.
		switch(sectionNumber)
		{
		case 1:
			fragment = new PageOrderAddFragment();
			break;
			
		case 2:
			fragment = new PageOrderBuyFragment();
			break;
			
		case 3:
			fragment = new PageOrderSellServiceFragment();
			break;
			
		case 4:
			fragment = new PageOrderSellTaskFragment();
			break;
		}
		
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * 加载数据，子类实现
	 */
	protected abstract void loadData();
	
	public PlaceholderFragment() {
	}
	
	public void onOrderPageLoaded(String response)
	{
		OrderDetailsPage page = ResponseParser.parseOrderDetailsPage(response);
		
		// A null page (flag false or a caught parse error) or an empty list changes nothing,
		// though pageIndex has already advanced.
		if(page != null)
		{
			List<Order> list = page.getContent();
			if(list != null && list.size() > 0)
			{
				// Rebuilding on page 1 means a reload from onStart replaces the rows instead of
				// appending duplicates.
				if(adapter == null || pageIndex == 1)
				{
					OrderType type;
					
					// Section 2 maps to Buy and 3 to SellService; 1, 4 or any other value falls to
					// All.
					switch(sectionNumber)
					{
					case 2:
						type = OrderType.Buy;
						break;
					case 3:
						type = OrderType.SellService;
						break;
					default:
						type = OrderType.All;
					}
					
					adapter = new OrderUserAdapter(getActivity(), list, type);
					listView.setAdapter(adapter);
				}
				else
				{
					adapter.addItems(list);
				}
				
				// For example, a click made while row 15 was first visible brings the list back to
				// row 15. It is reset to 0 so later pages do not jump back.
				if(savedPosition > 0)
				{
					listView.setSelection(savedPosition);
					savedPosition = 0;
				}
				
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentActivity fragmentActivity = getActivity();
		if(fragmentActivity instanceof BackActivity)
		{
			activity = (BackActivity) fragmentActivity;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = null;
		
		sectionNumber = getArguments().getInt("section_number");
		
		switch(sectionNumber)
		{
		  case 1:
		  case 2:
		  case 3:
		  case 4:
			  rootView = inflater.inflate(R.layout.view_list_bigline, container, false);
			  break;
			  
		 default:
			 break;
		}
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		listView = (ListView) view.findViewById(R.id.list_bigline);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		View headerView = View.inflate(getActivity(), R.layout.view_top_line, null);
		// The header takes position 0, and getItemAtPosition returns null for it, which the null
		// check in onItemClick skips.
		listView.addHeaderView(headerView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	
		savedPosition = listView.getFirstVisiblePosition();
		
		Order order = (Order) parent.getItemAtPosition(position);
		if(order != null)
		{
			Bundle bundle = new Bundle();
			String action = null;
			
			// Orders where the current user is the service user open the service-side detail
			// action; all others open the general detail action.
			if(order.getServicesUserId() == TeachPal.currentUser.getId())
			{
				bundle.putSerializable("argsOrder", order);
				action = "com.sydarel.heypal.ACTION_ORDER_DETAIL_SERVICE";
			}
			else
			{
				bundle.putSerializable("argsOrder", order);
				action = "com.sydarel.heypal.ACTION_ORDER_DETAIL";
			}
		
			BaseActivity.startActivity(activity, action, bundle, BackActivity.class);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == SCROLL_STATE_IDLE)
		{
			// For example, 20 orders plus the header give getCount 21, so a last visible position
			// of 20 loads page 2. Each such stop at the bottom advances the page again.
			if(view.getLastVisiblePosition() == view.getCount() - 1)
			{
				pageIndex++;
				loadData();
			}
		}
	}
	
	@Override
	public void onStart() {
		// Runs on every start, including the return from a detail screen: reloads from page 1.
		pageIndex = 1;
		loadData();
		super.onStart();
	}
}
