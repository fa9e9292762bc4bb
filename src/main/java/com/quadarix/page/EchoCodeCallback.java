package com.quadarix.page;

/**
 * EchoCodeListener sets the keyword and type, then moves focus to the result frame.
 */
public interface EchoCodeCallback {
    /**
     * Delivers a chosen keyword together with its default result type.
     */
    void onEchoCode(String pinyin, String type);
}
