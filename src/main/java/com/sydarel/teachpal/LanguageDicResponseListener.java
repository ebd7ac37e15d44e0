/*
 * Handles a Volley string response by parsing it into language entries, then replaces TeachPal's
 * shared list and rebuilds an id-keyed SparseArray from it. If two entries share an id, the later
 * one wins.
 */
package com.sydarel.teachpal;

import android.util.SparseArray;

import com.android.volley.Response;
import com.sydarel.teachpal.domain.LanguageDic;
import com.sydarel.teachpal.http.ResponseParser;

class LanguageDicResponseListener implements Response.Listener<String> {

	@Override
	public void onResponse(String response) {
		handleLanguageResponse(response);
	}

	public void handleLanguageResponse(String body) {
		TeachPal.languageDicList = ResponseParser.parseLanguageDics(body);
		TeachPal.languageDicMap = new SparseArray<LanguageDic>();
		for (LanguageDic languageDic : TeachPal.languageDicList) {
			TeachPal.languageDicMap.append(languageDic.getId(), languageDic);
		}		
	}

}
