/*
 * Lazily created singleton whose run ignores any response text, always posts 2 (the code the other
 * parsers here post on success) and logs a debug line.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;

public class HostTestParser extends ContentLoader {
    private static HostTestParser instance = null;
    private String logTag = "HostTestParser";

    public static HostTestParser getInstance() {
        if (instance == null) {
            instance = new HostTestParser();
        }
        return instance;
    }

    @Override
    public void run() {
        postMessage(2);
        LogReporter.logDebug(logTag, "host and request is ok");
    }
}
