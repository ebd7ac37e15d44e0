package com.sydarel.teachpal.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the query string of a bean: "?name=value&..." over its properties, values URL-encoded,
 * null properties left out. A userId of 0 or more is sent as the "userId" parameter; -1 keeps the
 * bean's own.
 */
public class RequestSigner {

	public static String sign(int userId, Object bean) {
		JSONObject values = (JSONObject) JSON.toJSON(bean);
		if (userId >= 0) {
			values.put("userId", userId);
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				if (entry.getValue() != null) {
					sb.append(sb.length() == 0 ? "?" : "&").append(entry.getKey()).append("=")
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

}
