/*
 * Receives Volley request failures for HomeActivity; the callback body is empty, so a failed
 * request leaves the screen unchanged.
 */
package com.sydarel.teachpal.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HomeErrorListener implements Response.ErrorListener {

    final HomeActivity activity;


    HomeErrorListener(HomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
