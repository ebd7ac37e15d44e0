/*
 * Shows the Volley error's own message as a long toast on the buy screen, then closes the progress
 * dialog. A null error skips both steps, so the dialog stays open.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderInfoBuyErrorHandler implements ErrorListener {

    private final BackOrderInfoBuyFragment fragment;

    BackOrderInfoBuyErrorHandler(BackOrderInfoBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null) {
            Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            ProgressDialog.dismissProgress();
        }
    }

}
