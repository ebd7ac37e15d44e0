/*
 * Volley success listener that passes the raw response unchanged to
 * PageOrderSellServiceFragment.onOrderPageLoaded through handleSellServiceResponse; nothing is
 * parsed or checked here.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;

class PageOrderSellServiceResponseListener implements Response.Listener<String> {

    final PageOrderSellServiceFragment fragment;

    PageOrderSellServiceResponseListener(PageOrderSellServiceFragment fragment) {
        this.fragment = fragment;
    }

    public void handleSellServiceResponse(String response) {
        fragment.onOrderPageLoaded(response);
    }

    public void onResponse(String response) {
        handleSellServiceResponse(response);
    }
}
