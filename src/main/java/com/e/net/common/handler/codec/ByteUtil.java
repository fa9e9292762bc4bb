package com.e.net.common.handler.codec;

import java.io.UnsupportedEncodingException;

/**
 * 字节与字符串转换工具
 */
public final class ByteUtil {

    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();

    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    private ByteUtil() {
    }

    /**
     * 按指定编码取字符串的字节, 编码不支持时使用平台默认编码
     */
    public static byte[] getBytes(String input, String encoding) {
        try {
            return input.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            return input.getBytes();
        }
    }

    /**
     * 字节数组转为十六进制字符串, 每个字节两位
     */
    public static String toHexString(byte[] bytes, boolean upperCase) {
        char[] digits = upperCase ? HEX_UPPER : HEX_LOWER;
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = digits[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = digits[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
