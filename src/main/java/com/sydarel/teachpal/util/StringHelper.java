package com.sydarel.teachpal.util;

public class StringHelper {

	public static String join(Object[] parts, char separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(parts[i]);
		}
		return sb.toString();
	}

}
