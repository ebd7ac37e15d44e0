package com.sydarel.teachpal;

import com.android.volley.Response;
import com.sydarel.teachpal.http.ResponseParser;

class ConfigResponseListener implements Response.Listener<String> {

	@Override
	public void onResponse(String response) {
		handleConfigResponse(response);
	}

	/**
	 * Replaces the country list outright with whatever the parser returns.
	 */
	public void handleConfigResponse(String body) {
		TeachPal.countryList = ResponseParser.parseCountries(body);
	}

}
