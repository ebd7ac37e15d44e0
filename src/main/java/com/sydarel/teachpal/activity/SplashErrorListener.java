/*
 * On a failed splash-screen request it still calls navigateWhenReady, so a network failure reaches
 * the same navigation call as a finished login.
 */
package com.sydarel.teachpal.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SplashErrorListener implements Response.ErrorListener {

    final SplashActivity activity;


    SplashErrorListener(SplashActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.navigateWhenReady();
    }
}
