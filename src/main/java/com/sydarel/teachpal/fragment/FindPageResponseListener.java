/*
 * Volley success handler for one find page: clears the parent find fragment's selection, renders
 * the response with showPage, then dismisses the progress dialog.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class FindPageResponseListener implements Response.Listener<String> {
    final ItemHomeFindPageFragment fragment;

    FindPageResponseListener(ItemHomeFindPageFragment fragment) {
        this.fragment = fragment;
    }

    public void handleFindPageResponse(String response) {
        fragment.findFragment.selection = null;
        // true marks live server content; the error path shows cached content with false.
        fragment.showPage(response, true);
        ProgressDialog.dismissProgress();
    }

    public void onResponse(String response) {
        handleFindPageResponse(response);
    }

}
