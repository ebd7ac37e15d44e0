/*
 * Volley error listener for PageOrderAddFragment's request; onErrorResponse takes no action when
 * the request fails.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PageOrderAddErrorListener implements Response.ErrorListener {

    final PageOrderAddFragment fragment;

    PageOrderAddErrorListener(PageOrderAddFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
    }

}
