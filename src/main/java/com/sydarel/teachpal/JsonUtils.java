/*
 * Turns MessageJson objects to and from JSON text with fastjson and formats numbers to two decimal
 * places.
 */
package com.sydarel.teachpal;

import com.alibaba.fastjson.JSON;
import com.sydarel.teachpal.http.bean.MessageJson;

import java.text.DecimalFormat;

public class JsonUtils {

	public static MessageJson parseMessage(String source) {
		MessageJson message = null;
		// Any parse exception is printed and null is returned, so callers must check for null.
		try {
			message = JSON.parseObject(source, new MessageJsonTypeReference());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	public static String formatDecimal(double number) {
		// The pattern "#0.00" always prints at least one integer digit and exactly two decimals:
		// 0.5 becomes "0.50" and 3.14159 becomes "3.14".
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(number);
	}

	public static String toJson(MessageJson messageJson) {
		return JSON.toJSONString(messageJson);
	}

	public static String createMessage(String type, String data) {
		MessageJson messageJson = new MessageJson();
		messageJson.setType(type);
		messageJson.setData(data);
		return toJson(messageJson);
	}

}
