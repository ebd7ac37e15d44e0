/*
 * Volley error callback for tender requests. It shows a MessageDialog from the adapter's context
 * with no message set, closes it on submit through DismissErrorDialogCallback, and does not read
 * the error.
 */
package com.sydarel.teachpal.adapter;

import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.MessageDialog;

class ErrorDialogListener implements com.android.volley.Response.ErrorListener {

    final TenderAdapter adapter;

    ErrorDialogListener(TenderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MessageDialog dialog = new MessageDialog(adapter.context, 0, 0, true);
        dialog.setListener(new DismissErrorDialogCallback(this));
        dialog.show();
    }

}
