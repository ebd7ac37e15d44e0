/*
 * Volley error listener for PageOrderSellServiceFragment's request; onErrorResponse takes no
 * action when the request fails.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PageOrderSellServiceErrorListener implements Response.ErrorListener {

    final PageOrderSellServiceFragment fragment;

    PageOrderSellServiceErrorListener(PageOrderSellServiceFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {

    }

}
