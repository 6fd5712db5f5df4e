package com.peltemex.driver.utils;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 (RFC 4648 alphabet, with '=' padding, no line breaks), used for the
 * "Authorization: Basic ..." header values.
 */
public class Base64Coder {

    private static final char[] MAP =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Encodes the UTF-8 bytes of the string.
     */
    public static String encodeString(String s) {
        return new String(encode(s.getBytes(StandardCharsets.UTF_8)));
    }

    public static char[] encode(byte[] in) {
        int len = in.length;
        char[] out = new char[(len + 2) / 3 * 4];
        int ip = 0;
        int op = 0;
        while (ip < len) {
            int i0 = in[ip++] & 0xff;
            int i1 = ip < len ? in[ip++] & 0xff : -1;
            int i2 = ip < len ? in[ip++] & 0xff : -1;
            out[op++] = MAP[i0 >>> 2];
            out[op++] = MAP[((i0 & 3) << 4) | (i1 < 0 ? 0 : i1 >>> 4)];
            out[op++] = i1 < 0 ? '=' : MAP[((i1 & 0x0f) << 2) | (i2 < 0 ? 0 : i2 >>> 6)];
            out[op++] = i2 < 0 ? '=' : MAP[i2 & 0x3f];
        }
        return out;
    }
}
