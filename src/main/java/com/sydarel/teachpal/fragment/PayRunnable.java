/*
 * Runs the payment SDK's pay call for the given order string on the fragment's activity, then
 * posts the result string to the fragment's handler as a message with what 1, which
 * PayResultHandler parses.
 */
package com.sydarel.teachpal.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * SDK实现真实支付的工作放入到一个异步线程中去操作 {@link PayRunnable}
 */
class PayRunnable implements Runnable {
	final BackUserWalletFragment walletFragment;
	private final String orderInfo;
	
	PayRunnable(BackUserWalletFragment fragment, String orderInfo) {
		walletFragment = fragment;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask payTask = new PayTask(walletFragment.getActivity());
		// 调用支付接口，获取支付结果
		String result = payTask.pay(orderInfo);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		walletFragment.handler.sendMessage(msg);
	}
}
