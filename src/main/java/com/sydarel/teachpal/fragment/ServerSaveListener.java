/*
 * Toggles the server screen's push icon when a save or unsave reply reports success, then closes
 * the progress dialog.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ServerSaveListener implements Response.Listener<String> {
        final BackInfoServerFragment fragment;

        ServerSaveListener(BackInfoServerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(String response) {
            handleSaveResponse(response);
        }

        public void handleSaveResponse(String response) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getBoolean("flag")) {
                    // Flipped from the current state, so the icon must still show the state from
                    // before the request.
                    fragment.pushIconView.setSelected(!fragment.pushIconView.isSelected());
                }
            } catch (JSONException e) {
            }
            // Reached whether or not parsing succeeded, since JSONException is swallowed above.
            ProgressDialog.dismissProgress();
        }
    }
