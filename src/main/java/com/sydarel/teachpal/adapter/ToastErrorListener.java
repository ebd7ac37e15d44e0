/*
 * Volley error callback that shows the error's message in a long Toast from the adapter's context,
 * with no dialog or retry.
 */
package com.sydarel.teachpal.adapter;

import android.widget.Toast;

import com.android.volley.VolleyError;

class ToastErrorListener implements com.android.volley.Response.ErrorListener {

    final TenderAdapter adapter;

    ToastErrorListener(TenderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(adapter.context, error.getMessage(), Toast.LENGTH_LONG).show();
    }

}
