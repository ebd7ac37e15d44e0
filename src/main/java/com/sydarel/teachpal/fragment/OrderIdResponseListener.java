package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class OrderIdResponseListener implements Response.Listener<String> {

	final BackOrderDetailFragment fragment;

	OrderIdResponseListener(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * When flag is true, stores the server's orderId on the order and shows it. When flag is
	 * false, nothing else happens. Malformed JSON or missing keys show the error and leave the
	 * screen.
	 */
	@Override
	public void onResponse(String response) {

		ProgressDialog.dismissProgress();
		try {
			JSONObject jsonObject = new JSONObject(response);
			boolean flag = jsonObject.getBoolean("flag");

			if (flag) {
				int orderId = jsonObject.getInt("orderId");
				fragment.order.setOrderId(orderId);
				BackOrderDetailFragment.showChangedOrder(fragment, fragment.order);

			}

		} catch (JSONException e) {
			Toast.makeText(fragment.getActivity(), e.getMessage(),
					Toast.LENGTH_LONG).show();

			// 返回
			fragment.goBack();

		}
	}

}
