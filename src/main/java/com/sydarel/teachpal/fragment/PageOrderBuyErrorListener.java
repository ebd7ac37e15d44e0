/*
 * Volley error listener for PageOrderBuyFragment's request; onErrorResponse takes no action when
 * the request fails.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PageOrderBuyErrorListener implements Response.ErrorListener {

    final PageOrderBuyFragment fragment;

    PageOrderBuyErrorListener(PageOrderBuyFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {

    }

}
