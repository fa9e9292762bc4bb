package com.sdk.core.net.http.dispatch.toolbox;

import com.e.net.dispatch.DefaultRetryPolicy;

/**
 * 按重试模式生成重试策略
 */
public final class RetryPolicyFactory {

    private RetryPolicyFactory() {
    }

    public static DefaultRetryPolicy forMode(RetryMode mode) {
        return new DefaultRetryPolicy(mode.initialTimeout, mode.maxRetries, 1f);
    }
}
