/*
 * Lists the current user's order details of type=1, twenty per page, and loads the next page when
 * scrolling stops at the end of the list. onViewCreated binds the list and loads page 1, and
 * onScrollStateChanged raises pageNumber and loads again. onOrderPageLoaded replaces the adapter
 * for page 1 and appends rows for later pages. Tapping a row opens the order detail screen. Paging
 * uses this class's own taskPageSize and pageNumber, not the inherited fields.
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
import com.sydarel.teachpal.adapter.OrderUserAdapter;
import com.sydarel.teachpal.adapter.OrderUserAdapter.OrderType;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.fragment.base.PlaceholderFragment;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.http.bean.OrderDetailsPage;

import java.util.List;

/**
 * 我卖的任务
 */
public class PageOrderSellTaskFragment extends PlaceholderFragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private ListView taskListView;

    private int taskPageSize = 20;
    /**
     * Goes up by one on every end-of-list scroll and is reset to 1 only in onViewCreated.
     */
    private int pageNumber = 1;

    private OrderUserAdapter orderAdapter;

    @Override
    protected void loadData() {
        String url = "http://api.lessonhub.example/orderDetails/"
                + "getUserOrderDetailsPageByUserId?userId="
                + TeachPal.currentUser.getId() + "&type=1&pageSize="
                + taskPageSize + "&pageNumber=" + pageNumber;

        StringRequest request = new StringRequest(url,
                new PageOrderSellTaskResponseListener(this),
                new PageOrderSellTaskErrorListener(this));
        VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
                request);
    }

    @Override
    public void onOrderPageLoaded(String response) {
        OrderDetailsPage page = ResponseParser.parseOrderDetailsPage(response);
        // An unparseable reply or an empty page changes nothing, and pageNumber keeps its raised
        // value. For example, an empty page 3 leaves pageNumber at 3, so the next end scroll asks
        // for page 4.
        if (page == null) {
            return;
        }
        List<Order> orders = page.getContent();

        if (orders == null || orders.size() <= 0) {

            return;
        }

        // Page 1 always gets a fresh adapter, which drops rows from any earlier load; later pages
        // append. For example, a full page 2 after a full page 1 gives 40 rows.
        if (orderAdapter == null || pageNumber == 1) {

            orderAdapter = new OrderUserAdapter(getActivity(), orders,
                    OrderType.SellTask);
            taskListView.setAdapter(orderAdapter);
        } else {

            orderAdapter.addItems(orders);
        }
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Order order = (Order) parent.getItemAtPosition(position);
        if (order != null) {

            Bundle bundle = new Bundle();
            // The Order is passed serialized under the key argsOrder together with the detail
            // action.
            bundle.putSerializable("argsOrder", order);
            BaseActivity.startActivity(getActivity(),
                    "com.sydarel.heypal.ACTION_ORDER_DETAIL", bundle,
                    BackActivity.class);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动到底部
        if (scrollState == SCROLL_STATE_IDLE) {
            // Matches whenever the last row is visible when scrolling stops, including a list
            // shorter than the screen. An empty list also matches, since -1 equals 0 - 1, so it
            // asks for another page.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

                pageNumber++;
                loadData();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        taskListView = (ListView) view.findViewById(R.id.list_bigline);
        taskListView.setOnItemClickListener(this);
        taskListView.setOnScrollListener(this);

        // The first page loads as soon as the list view exists, also when the pager makes the view again.
        pageNumber = 1;
        loadData();
    }
}
