/*
 * Contract for a download task: set a URL, optionally with a limit, start it, query progress and
 * running state, and add or remove TaskCallbacks.
 */
package com.d.a.a.a.api;

import com.d.a.a.a.data.VideoProgress;

public interface Downloader {

    void start();

    void setUrl(String url);

    void setUrlWithLimit(String url, int limit);

    void addCallback(TaskCallback callback);

    boolean isRunning();

    void removeCallback(TaskCallback callback);

    VideoProgress getProgress();
}
