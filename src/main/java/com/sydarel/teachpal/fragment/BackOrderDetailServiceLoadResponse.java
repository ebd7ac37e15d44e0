/*
 * Refreshes the service order detail screen from a freshly loaded order. A parsed order updates
 * the fragment's order and redraws it, while an unparsable reply shows a long network-error toast
 * and leaves the screen through goBack.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderDetailServiceLoadResponse implements Response.Listener<String> {

	private final BackOrderDetailServiceFragment fragment;

	BackOrderDetailServiceLoadResponse(BackOrderDetailServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		ProgressDialog.dismissProgress();
		TeachPal.log(response);
		Order order = ResponseParser.parseOrder(response); 
		if (order != null) {
			// Only the update time and status are copied onto the fragment's existing order. Its
			// other fields keep their earlier values when showOrder redraws.
			fragment.order.setUpdateTime(order.getUpdateTime());
			fragment.order.setStatus(order.getStatus());
			fragment.showOrder();
		} else {
			Toast.makeText(fragment.getActivity(), R.string.toast_net_error,
					Toast.LENGTH_LONG).show();
			fragment.goBack();
		}
	}

}
