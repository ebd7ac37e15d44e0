/*
 * Turns the raw payment result posted by AlipayRunnable (what 1 or 2) into one onAlipayResult call
 * on the fragment with a success flag. Other what values are ignored.
 */
package com.sydarel.teachpal.fragment;

import android.os.Handler;
import android.os.Message;

import com.sydarel.teachpal.pay.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPayResultHandler extends Handler {

	final BackOrderDetailFragment fragment;

	OrderPayResultHandler(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		PayResult payResult = new PayResult((String) msg.obj);
		switch (msg.what) {
		case 1:
		case 2:
			payResult.parseResult();
			// 获取交易结果
			try {

				String resultInfo = payResult.getResult();
				JSONObject obj = payResult.toJson(resultInfo, "&");

				// Success needs three things: a verified result, a status containing 9000 and a
				// success field containing "true". Anything else passes false. A missing success
				// key throws JSONException, which is only printed, so the fragment gets no
				// callback.
				if (payResult.isVerified()) {
					if (payResult.getResultStatus().contains("9000")
							&& obj.getString("success").contains("true")) {

						fragment.onAlipayResult(resultInfo, obj,
								payResult.getMemo(), payResult.getRawResult(), true);

					} else {
						fragment.onAlipayResult(resultInfo, obj,
								payResult.getMemo(), payResult.getRawResult(), false);
					}

				} else {

					fragment.onAlipayResult(resultInfo, obj, payResult.getMemo(),
							payResult.getRawResult(), false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}
}
