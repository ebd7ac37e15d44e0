/*
 * Error listener for buy-screen requests that only closes the shared progress dialog, with no
 * toast and no change to the screen.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderInfoBuyErrorDismiss implements ErrorListener {

    private final BackOrderInfoBuyFragment fragment;

    BackOrderInfoBuyErrorDismiss(BackOrderInfoBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialog.dismissProgress();
    }

}
