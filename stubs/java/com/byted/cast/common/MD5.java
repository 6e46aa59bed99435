package com.byted.cast.common;

import java.security.MessageDigest;

/* Stand-in for the casting SDK's MD5 helper. */
public class MD5 {
    public static String hexdigest(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
