/*
 * Hashes a byte array with MD5 into 32 hex characters; WxPayUtile uses it to make its nonce
 * string.
 */
package com.melretro.cstone.yicaisg.wxpay;

import java.security.MessageDigest;

public class MD5 {

    /**
     * MD5 as 32 lower-case hex characters
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so %02x prints
                // "ff", and 10 is padded to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
