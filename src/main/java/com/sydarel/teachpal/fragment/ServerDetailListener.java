/*
 * Fills BackInfoServerFragment from the service-detail reply: it parses the body into a
 * ServerInfo, closes the progress dialog, then sets the score, the service, the collection count
 * and the favourite state before asking the fragment to show the service and its description tab.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.ServerInfo;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class ServerDetailListener implements Response.Listener<String> {
        final BackInfoServerFragment fragment;

        ServerDetailListener(BackInfoServerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(String response) {
            handleServerDetail(response);
        }

        public void handleServerDetail(String response) {
            ServerInfo serverInfo = ResponseParser.parseServerInfo(response);
            ProgressDialog.dismissProgress();

            // When parsing yields null the screen is left unchanged.
            if (serverInfo != null) {
                int score = serverInfo.getServicesScore();
                fragment.ratingBar.setScore(score);
                // The service is stored before showService and showDescTab are called.
                fragment.service = serverInfo.getService();
                fragment.collectView.setText(serverInfo.getCollectionNum() + "");
                // Selected only when the service's favourite value is exactly 1.
                fragment.pushIconView.setSelected(serverInfo.getService().getIsFav() == 1);
                fragment.showService();
                fragment.showDescTab();
            }
        }
    }
