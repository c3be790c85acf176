package com.melretro.cstone.yicaisg.utils;

import java.security.MessageDigest;
import java.util.UUID;

public class StringUtils {

    /**
     * null, "" or only spaces
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 32位小写 MD5 (UTF-8)
     */
    public static String md5By32(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The same 32-char MD5 as md5By32 (register and login must hash alike).
     */
    public static String md5(String str) {
        return md5By32(str);
    }

    /**
     * 密码: starts with a letter and is longer than 6
     */
    public static boolean isLegal(String pwd) {
        return pwd != null && pwd.matches("^[a-zA-Z].{6,}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[a-zA-Z]{2,}$");
    }

    /**
     * 手机号: 11 digits starting with 1
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * 上传文件的唯一 key: time in millis and 8 random hex chars
     */
    public static String createKey() {
        return System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }
}
