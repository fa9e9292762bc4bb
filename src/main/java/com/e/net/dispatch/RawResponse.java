package com.e.net.dispatch;

import java.util.Collections;
import java.util.Map;

/**
 * 网络或缓存返回的原始数据: 状态码, 内容和响应头
 */
public class RawResponse {

    /** HTTP状态码 */
    public final int statusCode;

    /** 响应内容 */
    public final byte[] data;

    /** 响应头 */
    public final Map headers;

    /** 服务器返回304, 内容未修改 */
    public final boolean notModified;

    public RawResponse(int statusCode, byte[] data, Map headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers == null ? Collections.emptyMap() : headers;
        this.notModified = notModified;
    }

    /**
     * 由缓存数据构造的响应
     */
    public RawResponse(byte[] data, Map headers) {
        this(200, data, headers, false);
    }

    @Override
    public String toString() {
        return "statusCode = " + statusCode + " notModified = " + notModified
                + " length = " + (data == null ? 0 : data.length) + " headers = " + headers;
    }
}
