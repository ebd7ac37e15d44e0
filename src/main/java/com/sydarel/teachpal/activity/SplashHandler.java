/*
 * Handler bound to the given Looper that calls SplashActivity.navigateWhenReady for every message
 * it receives, whatever its code or payload.
 */
package com.sydarel.teachpal.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SplashHandler extends Handler {

    final SplashActivity activity;


    SplashHandler(SplashActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        activity.navigateWhenReady();
    }
}
