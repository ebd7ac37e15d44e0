/*
 * Volley success listener that forwards the raw response unchanged to
 * PageOrderAddFragment.onOrderPageLoaded; nothing is parsed or checked here.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;

class PageOrderAddResponseListener implements Response.Listener<String> {

    final PageOrderAddFragment fragment;

    PageOrderAddResponseListener(PageOrderAddFragment fragment) {
        this.fragment = fragment;
    }

    public void handleAddResponse(String response) {
        fragment.onOrderPageLoaded(response);
    }

    public void onResponse(String response) {
        handleAddResponse(response);
    }

}
