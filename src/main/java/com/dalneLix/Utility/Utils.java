/*
 * Builds the MD5 signatures that request parameters carry and splits pipe-delimited text
 * responses; all three MD5 methods return the same digest.
 */
package com.dalneLix.Utility;

import java.security.MessageDigest;

/** 接口签名(MD5)与旧接口文本返回的解析 */
public class Utils {

    /** 旧接口的md5参数: 32位小写十六进制MD5 */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 and padding to two digits keeps every byte at two characters,
                // so byte -1 becomes "ff" and a digest is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 新接口的sign参数 */
    public static String getMD5ForMiMiCall(String str) {
        return getMD5(str);
    }

    /** 直拨接口的md5参数 */
    public static String getMD5ForZhiBo(String str) {
        return getMD5(str);
    }

    /** 拆分旧接口的返回 "code|字段|字段" */
    public static String[] returnAnalysis(String result) {
        // Limit -1 keeps trailing empty fields, so "0|a|" yields ["0", "a", ""] rather than two
        // elements.
        return result.split("\\|", -1);
    }
}
