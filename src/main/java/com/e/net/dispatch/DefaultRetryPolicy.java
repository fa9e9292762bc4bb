package com.e.net.dispatch;

import com.media.sdk.net.http.dispatch.storage.Logger;

/**
 * Retry policy that grows the timeout on every retry.
 */
public class DefaultRetryPolicy {

    /**
     * The current timeout in milliseconds.
     */
    private int currentTimeout;

    /**
     * The current retry count.
     */
    private int retryCount;

    /**
     * The maximum number of retries.
     */
    private final int maxRetries;

    /**
     * The backoff multiplier for the policy.
     */
    private final float backoffMultiplier;

    public DefaultRetryPolicy() {
        // 2500 ms initial timeout and one retry; the multiplier argument is discarded anyway.
        this(2500, 1, 1);
    }

    /**
     * Constructs a new retry policy.
     *
     * @param initialTimeout The initial timeout for the policy.
     * @param maxRetries     The maximum number of retries.
     * @param backoffMultiplier Ignored; the multiplier is always 1.
     */
    public DefaultRetryPolicy(int initialTimeout, int maxRetries, float backoffMultiplier) {
        this.currentTimeout = initialTimeout;
        this.maxRetries = maxRetries;
        // The argument is ignored; the fixed 1.0 makes each retry double the timeout.
        this.backoffMultiplier = 1.0F;
    }

    /**
     * Returns the current timeout.
     */
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    /**
     * Returns the current retry count.
     */
    public int getCurrentRetryCount() {
        return retryCount;
    }

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     *
     * @param error The error of the last attempt, thrown when no retries remain.
     */
    public void retry(RequestError error) throws RequestError {
        // The count is raised before the check. With maxRetries 1, the first retry passes (1 <= 1)
        // and the second throws.
        retryCount++;
        Logger.error("%s %d times retry.", "RetryStrategyImpl:",
                Integer.valueOf(retryCount));
        // Example: 2500 ms becomes 5000 ms after one retry, then 10000 ms.
        currentTimeout += currentTimeout * backoffMultiplier;
        if (!hasAttemptRemaining()) {
            Logger.error(
                    "%s current retry times = %d, max retries times = %d, exceeded.",
                    "RetryStrategyImpl:", Integer.valueOf(retryCount),
                    Integer.valueOf(maxRetries));
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean hasAttemptRemaining() {
        // Inclusive bound: exactly maxRetries retries are allowed.
        return retryCount <= maxRetries;
    }
}
