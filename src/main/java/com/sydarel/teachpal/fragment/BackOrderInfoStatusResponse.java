package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.ServerInfo;

class BackOrderInfoStatusResponse implements Response.Listener<String> {

	private final BackOrderInfoFragment fragment;

	BackOrderInfoStatusResponse(BackOrderInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		ServerInfo info = ResponseParser.parseServerInfo(response);
		// Only a parsed server info calls showServiceStatus with its service status; otherwise the
		// response is ignored.
		if (info != null) {
			int status = info.getService().getStatus();
			fragment.showServiceStatus(status);
		}
	}

}
