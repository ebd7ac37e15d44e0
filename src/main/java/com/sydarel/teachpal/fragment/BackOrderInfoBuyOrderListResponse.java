/*
 * The work runs in a fixed order: parse the page, filter its orders, then fill the labels and the
 * list from what is left. A missing page, empty content or no matching order each end the call
 * early and leave the views as they were. A saved scroll position is restored at most once per
 * save, because it is reset to zero after use.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

import com.android.volley.Response;
import com.sydarel.teachpal.adapter.OrderMessageAdapter;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.OrderDetailsPage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the buy screen from the orders whose bussinessId equals businessId, using the first one for
 * text and price.
 */
class BackOrderInfoBuyOrderListResponse implements Response.Listener<String> {

    private final BackOrderInfoBuyFragment fragment;
    /**
     * Only orders whose getBussinessId equals this value are kept from the page.
     */
    private final int businessId;

    BackOrderInfoBuyOrderListResponse(BackOrderInfoBuyFragment fragment, int businessId) {
        this.fragment = fragment;
        this.businessId = businessId;
    }

    @Override
    public void onResponse(String response) {
        // The progress dialog closes first, so it closes even when the page is empty, unparsed or
        // holds no matching order.
        ProgressDialog.dismissProgress();
        OrderDetailsPage detailsPage = ResponseParser.parseOrderDetailsPage(response);
        if (detailsPage == null)
            return;

        List<Order> orderList = detailsPage.getContent();
        if (orderList == null || orderList.size() <= 0)
            return;

        List<Order> inOrderList = new ArrayList<Order>();
        for (Order order : orderList) {
            if (businessId == order.getBussinessId()) {
                inOrderList.add(order);
            }
        }
        if (inOrderList.size() <= 0)
            return;
        Order order = inOrderList.get(0);
        // Only the first matching order gets its services-user-name set from its own nickname,
        // before the list is handed to the adapter.
        order.setServicesUserName(order.getNickname());
        fragment.descView.setVisibility(View.VISIBLE);
        fragment.descView.setText(order.getIntroduction());
        // Always two decimals: 12.5 becomes "12.50" and 3 becomes "3.00", so the label reads
        // "$12.50" or "$3.00".
        String unitPrice = new DecimalFormat("#0.00").format(order.getUnitPrice());
        fragment.priceView.setText("$" + unitPrice);

        // Make Adapter
        fragment.orderAdapter = new OrderMessageAdapter(fragment.getActivity(), inOrderList, true);
        fragment.orderList.setAdapter(fragment.orderAdapter);
        // The scroll is restored only when listPosition lies in 1..getCount(). For example,
        // position 3 with 5 rows puts row 3 listOffset pixels below the list top. listPosition is
        // then cleared so later replies do not restore it again.
        if (fragment.listPosition > 0 && fragment.listPosition <= fragment.orderAdapter.getCount()) {
            fragment.orderList.setSelectionFromTop(fragment.listPosition, fragment.listOffset);
            fragment.listPosition = 0;
        }

    }

}
