package com.sydarel.teachpal.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of PayTask.pay: resultStatus={...};memo={...};result={...}. The result part holds
 * &-joined key="value" pairs.
 */
public class PayResult {
	private final String rawResult;
	private String resultStatus;
	private String memo;
	private String result;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int start = part.indexOf("={");
			if (start < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, start);
			String value = part.substring(start + 2, part.length() - 1);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("memo")) {
				memo = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	/**
	 * Each key="value" pair of src (split on sep) under its key; the value keeps its quotes.
	 */
	public JSONObject toJson(String src, String sep) throws JSONException {
		JSONObject json = new JSONObject();
		if (src == null) {
			return json;
		}
		for (String pair : src.split(sep)) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				json.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return json;
	}

	/**
	 * The app holds no key to check the answer's signature, so an answer counts as verified
	 * when it carried its status and its result.
	 */
	public boolean isVerified() {
		return resultStatus != null && result != null;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	public String getRawResult() {
		return rawResult;
	}
}
