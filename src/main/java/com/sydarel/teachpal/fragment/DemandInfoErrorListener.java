/*
 * Reports a failed request from BackInfoDemandFragment to the user, and makes sure the shared
 * progress dialog does not stay open.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

/**
 * Shows the error's full description as a long toast, then closes the progress dialog.
 */
class DemandInfoErrorListener implements Response.ErrorListener {
        final BackInfoDemandFragment fragment;

        DemandInfoErrorListener(BackInfoDemandFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // toString gives the error's class name along with its message, not just the message.
            Toast.makeText(fragment.getActivity(), error.toString(), Toast.LENGTH_LONG).show();
            ProgressDialog.dismissProgress();
        }
    }
