package com.sdk.core.net.http.dispatch.toolbox;

/**
 * 重试模式: 初始超时(毫秒)和最多重试次数
 */
public enum RetryMode {
    NORMAL(2500, 1);

    final int initialTimeout;

    final int maxRetries;

    RetryMode(int initialTimeout, int maxRetries) {
        this.initialTimeout = initialTimeout;
        this.maxRetries = maxRetries;
    }
}
