/*
 * String helpers: null-or-empty checks and an MD5 hex digest used for the purchase Auth value.
 */
package com.norviria.sdk.util;

import java.security.MessageDigest;

public class Tools {
	/**
	 * Determine if the string is neither null nor empty.
	 */
	public static boolean isNotEmpty(String str){
		return !"".equals(str) && str != null;
	}
	
	public static boolean isEmpty(String str){
		return "".equals(str) || str == null;
	}

    public static String MD5(String s) {
        MessageDigest m;
        try {
            // Returns "" if the MD5 algorithm cannot be obtained.
            m = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Each char keeps only its low 8 bits, e.g. 'A' (65) becomes byte 0x41.
        char[] c = s.toCharArray();
        byte[] b = new byte[c.length];
        for (int i = 0; i < c.length; i++)
            b[i] = (byte) c[i];
        byte[] md = m.digest(b);

        StringBuffer buf = new StringBuffer();
        for (int offset = 0; offset < md.length; offset++) {
            int i;
            i = md[offset] & 0xff;
            // Pads single-digit values, e.g. 0x0a gives "0a", so the 16 digest bytes yield 32 hex
            // characters.
            if (i < 0x10)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }
}
