/*
 * On a request failure for the server-info screen, closes the progress dialog and shows the error
 * in a long toast.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class ServerErrorToastListener implements Response.ErrorListener {
        final BackInfoServerFragment fragment;

        ServerErrorToastListener(BackInfoServerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            ProgressDialog.dismissProgress();
            // toString gives the error's class name plus its message when there is one, not the
            // bare message.
            Toast.makeText(fragment.getActivity(), error.toString(), Toast.LENGTH_LONG).show();

        }
    }
