/*
 * Volley success listener that forwards the raw response unchanged to
 * PageOrderBuyFragment.onOrderPageLoaded; nothing is parsed or checked here.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;

class PageOrderBuyResponseListener implements Response.Listener<String> {

    final PageOrderBuyFragment fragment;

    PageOrderBuyResponseListener(PageOrderBuyFragment fragment) {
        this.fragment = fragment;
    }

    public void handleBuyResponse(String response) {
        fragment.onOrderPageLoaded(response);
    }

    public void onResponse(String response) {
        handleBuyResponse(response);
    }
}
