package com.sydarel.teachpal.fragment.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that notifies the owning fragment whenever it receives a message.
 */
class BaseBack1FragmentHandler extends Handler {
    /**
     * Every message triggers fadeWindow on this fragment, regardless of its contents. It runs on
     * the looper given to the constructor.
     */
    final BaseBack1Fragment fragment;

    BaseBack1FragmentHandler(BaseBack1Fragment baseFragment, Looper looper) {
        super(looper);
        fragment = baseFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.fadeWindow();
    }
}
