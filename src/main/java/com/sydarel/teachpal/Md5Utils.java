/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters, or null if MD5 is
 * unavailable.
 */
package com.sydarel.teachpal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	
	public static String md5(String input) {
		try {
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			md.update(input.getBytes());
            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Each byte is widened to 0–255 and padded to two digits: byte -1 becomes 255 and
                // gives "ff", byte 10 gives "0a".
                int i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
	}
}
