/*
 * Computes a SHA-1 hex digest of raw bytes through an instance method that keeps no state.
 */
package com.melretro.cstone.yicaisg.utils;

import java.security.MessageDigest;

public class SHA1 {

    /**
     * SHA-1 of the bytes as 40 upper-case hex characters
     */
    public String getDigestOfString(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255, so -1 prints "FF" and 10 prints "0A".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
