/*
 * Volley success listener that passes the raw response unchanged to
 * PageOrderSellTaskFragment.onOrderPageLoaded through handleSellTaskResponse; nothing is parsed or
 * checked here.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;

class PageOrderSellTaskResponseListener implements Response.Listener<String> {

    final PageOrderSellTaskFragment fragment;

    PageOrderSellTaskResponseListener(PageOrderSellTaskFragment fragment) {
        this.fragment = fragment;
    }

    public void handleSellTaskResponse(String reponse) {
        fragment.onOrderPageLoaded(reponse);
    }

    public void onResponse(String response) {
        handleSellTaskResponse(response);
    }

}
