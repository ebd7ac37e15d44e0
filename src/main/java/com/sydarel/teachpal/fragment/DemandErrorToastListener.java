package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shows the error's message as a long toast. Unlike DemandInfoErrorListener, it leaves the progress
 * dialog open.
 */
class DemandErrorToastListener implements Response.ErrorListener {
        final BackInfoDemandFragment fragment;

        DemandErrorToastListener(BackInfoDemandFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
