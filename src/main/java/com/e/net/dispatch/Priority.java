package com.e.net.dispatch;

/**
 * 优先级类, 请求默认使用NORMAL级别.
 * 
 */
public enum Priority {
    /**
     * Lowest priority level.
     */
    LOW,

    /**
     * Normal priority level.
     */
    NORMAL,

    /**
     * High priority level.
     */
    HIGH,

    /**
     * Highest priority level.
     */
    IMMEDIATE

}
