/*
 * Volley error listener for PageOrderSellTaskFragment's request; onErrorResponse takes no action
 * when the request fails.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PageOrderSellTaskErrorListener implements Response.ErrorListener {

    final PageOrderSellTaskFragment fragment;

    PageOrderSellTaskErrorListener(PageOrderSellTaskFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
    }

}
