/*
 * Accepts request errors for the server-info screen and ignores them: no dialog is closed and
 * nothing is shown.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ServerErrorListener implements Response.ErrorListener {
        final BackInfoServerFragment fragment;

        ServerErrorListener(BackInfoServerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
