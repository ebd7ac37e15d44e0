/*
 * Volley listener that passes each country-list response body to ResponseParser and stores the
 * result in the shared TeachPal.countryList.
 */
package com.sydarel.teachpal;

import com.android.volley.Response;
import com.sydarel.teachpal.http.ResponseParser;

class CountryListResponseListener implements Response.Listener<String> {

	@Override
	public void onResponse(String response) {
		handleCountryResponse(response);
	}

	/**
	 * Replaces the country list outright with whatever the parser returns.
	 */
	public void handleCountryResponse(String body) {
		TeachPal.countryList = ResponseParser.parseCountries(body);
	}

}
