/*
 * Success listener that closes the buy screen's progress dialog for any non-null reply without
 * reading its content. A null reply leaves the dialog open.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderInfoBuyResponse implements Response.Listener<String> {

    private final BackOrderInfoBuyFragment fragment;

    BackOrderInfoBuyResponse(BackOrderInfoBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            ProgressDialog.dismissProgress();
        }
    }

}
