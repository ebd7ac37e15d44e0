/*
 * Receives a server-info reply and passes it to handleServerResponse, which does nothing, so the
 * reply is dropped and the screen stays as it was.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;

class ServerInfoListener implements Response.Listener<String> {
        final BackInfoServerFragment fragment;

        ServerInfoListener(BackInfoServerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(String response) {
            handleServerResponse(response);
        }

        public void handleServerResponse(String response) {
        }
    }
