package com.valdelix.baselibrary.utils;

public class ObjectUtils {

    /**
     * Two lower-case hex digits per byte, e.g. {0xA5, 0x1D} gives "a51d".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        return sb.toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
