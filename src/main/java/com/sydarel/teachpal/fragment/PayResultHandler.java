/*
 * Handler for the payment results that PayRunnable posts: for message codes 1 and 2 it parses the
 * raw result string, and on a verified 9000 status with a true success flag it shows the new
 * balance, then passes the parsed data to the fragment's handlePayResult.
 */
package com.sydarel.teachpal.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.pay.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultHandler extends Handler {
	final BackUserWalletFragment walletFragment;

	PayResultHandler(BackUserWalletFragment fragment) {
		walletFragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		PayResult result = new PayResult((String) msg.obj);
		switch (msg.what) {
		case 1:
		case 2:
			result.parseResult();
			try {
				String resultData = result.getResult();
				JSONObject resultJson = result.toJson(resultData, "&");
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				boolean verifyResult = result.isVerified();
				
				if (verifyResult && result.getResultStatus().contains("9000")) {
					String success = resultJson.getString("success");
					if (success.contains("true")) {
						// 充值成功，显示充值后的余额
						String totalFeePost = resultJson.getString("total_fee");
						double totalFee = 0D;
						try {
							// The first and last characters of total_fee are dropped before
							// parsing, so a quoted value such as '5.00' yields 5.0; if parsing
							// still fails, totalFee stays 0.
							totalFee = Double.parseDouble(totalFeePost.substring(1, totalFeePost.length() - 1));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						String balance = TeachPal.userExtraInfo.getBalance();
						if (!TextUtils.isEmpty(balance)) {
							// 加上当前余额
							double curBalance = 0D;
							try {
								curBalance = Double.parseDouble(balance);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							// With a cached balance of 20.0 and a fee of 5.0 the view shows 25.0;
							// an empty cached balance shows the fee alone.
							totalFee += curBalance;
						}
						walletFragment.balanceValue.setValue(totalFee + "");
					}
				}
				// handlePayResult runs whether or not verification passed, so the fragment
				// receives every result that parses without a JSONException.
				walletFragment.handlePayResult(resultData, resultJson, 
						result.getMemo(), result.getRawResult());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	};

}
