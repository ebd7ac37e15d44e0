package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class OrderUpdateResponseListener implements Response.Listener<String> {

    final BackOrderDetailFragment fragment;

    OrderUpdateResponseListener(BackOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The progress dialog is closed first in both cases. With a parsed order, the update time,
     * status and order number are copied into the shown order, which is then shown again. An unparseable reply
     * shows a network error and leaves the screen.
     */
    @Override
    public void onResponse(String response) {

        ProgressDialog.dismissProgress();
        TeachPal.log("resposne:" + response);
        Order order = ResponseParser.parseOrder(response);

        if (order != null) {
            fragment.order.setUpdateTime(order.getUpdateTime());
            fragment.order.setStatus(order.getStatus());
            fragment.order.setOrderNo(order.getOrderNo());

            BackOrderDetailFragment.showChangedOrder(fragment, fragment.order);

        } else {
            Toast.makeText(fragment.getActivity(), R.string.toast_net_error,
                    Toast.LENGTH_LONG).show();

            fragment.goBack();
        }

    }

}
