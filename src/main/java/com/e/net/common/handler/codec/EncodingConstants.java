package com.e.net.common.handler.codec;

/**
 * 编码常量
 */
public final class EncodingConstants {

    public static final String DEFAULT_ENCODING = "UTF-8";

    private EncodingConstants() {
    }
}
