/*
 * On any request failure for the server-info screen, closes the progress dialog without telling
 * the user; the error itself is ignored.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class ServerErrorDismissListener implements Response.ErrorListener {
        final BackInfoServerFragment fragment;

        ServerErrorDismissListener(BackInfoServerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            ProgressDialog.dismissProgress();
        }
    }
