/*
 * Runs the Alipay payment call for an order-info string on whatever thread executes it. It then
 * posts the raw result string to the fragment's handler as a message with what = 1, which
 * OrderPayResultHandler parses.
 */
package com.sydarel.teachpal.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable {

    final BackOrderDetailFragment fragment;
    private final String payOrderInfo;

    AlipayRunnable(BackOrderDetailFragment fragment, String payOrderInfo) {
        this.fragment = fragment;
        this.payOrderInfo = payOrderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(fragment.getActivity());
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payOrderInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        fragment.handler.sendMessage(msg);
    }
}
