/*
 * Toggles the demand screen's push icon when a save or unsave reply reports success.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class DemandSaveListener implements Response.Listener<String> {
        final BackInfoDemandFragment fragment;

        DemandSaveListener(BackInfoDemandFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(String response) {
            handleSaveResponse(response);
        }

        public void handleSaveResponse(String response) {
            try {
                JSONObject json = new JSONObject(response);
                // The icon is flipped from its current state, not set from the reply, so it must
                // still show the state from before the request; unparseable JSON or a missing flag
                // key raises JSONException, which is swallowed and leaves the icon as it is.
                if (json.getBoolean("flag")) {
                    fragment.pushIconView.setSelected(!fragment.pushIconView.isSelected());
                }
            } catch (JSONException e) {
            }
        }
    }
