/*
 * When an order update request fails, closes the progress dialog, shows the Volley message in a
 * long toast and leaves the screen through goBack. An unparseable update reply gets the same
 * handling.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class OrderUpdateErrorListener implements Response.ErrorListener {

    final BackOrderDetailFragment fragment;

    OrderUpdateErrorListener(BackOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialog.dismissProgress();
        Toast.makeText(fragment.getActivity(), error.getMessage(),
                Toast.LENGTH_LONG).show();

        fragment.goBack();
    }

}
