/*
 * Shows the orders of this screen's service on the order info page. It parses a details page,
 * keeps the orders sharing the business id of the fragment's first message, prices the label from
 * the first kept order and lists them all. A missing page, empty content or no match returns
 * early, after the progress dialog has already closed.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.adapter.OrderMessageAdapter;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.OrderDetailsPage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

class BackOrderInfoOrderResponse implements Response.Listener<String> {

    private final BackOrderInfoFragment fragment;

    BackOrderInfoOrderResponse(BackOrderInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        ProgressDialog.dismissProgress();
        OrderDetailsPage page = ResponseParser.parseOrderDetailsPage(response);
        if (page == null)
            return;

        List<Order> orderList = page.getContent();
        if (orderList == null || orderList.size() <= 0)
            return;
        // Only the orders of this page's service.
        for (Iterator<Order> it = orderList.iterator(); it.hasNext();) {
            // The iterator's remove edits the parsed list in place. The fragment's messages must
            // hold at least one entry, or get(0) throws.
            if (it.next().getBussinessId() != fragment.messages.get(0).getBussinessId())
                it.remove();
        }
        if (orderList.isEmpty())
            return;

        Order order = orderList.get(0);
        double unitPrice = order.getUnitPrice();
        // Two decimals: a unit price of 7 shows as "$7.00".
        fragment.priceView.setText("$" + new DecimalFormat("#0.00").format(unitPrice));
        // The first order is labelled with the current user's nickname, whereas the buy screen
        // uses the order's own nickname.
        order.setServicesUserName(TeachPal.currentUser.getNickname());
        fragment.detailAdapter = new OrderMessageAdapter(fragment.getActivity(), orderList, false);
        fragment.orderList.setAdapter(fragment.detailAdapter);
        // The saved position is restored only if it lies in 1..getCount(), then reset to 0 so it
        // applies once.
        if (fragment.listPosition > 0 && fragment.listPosition <= fragment.detailAdapter.getCount()) {
            fragment.orderList.setSelectionFromTop(fragment.listPosition, fragment.listOffset);
            fragment.listPosition = 0;
        }
    }

}
