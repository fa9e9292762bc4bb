/*
 * Mutable download record keyed by URL and priority; reset returns the retry count and the paused
 * and finished flags to defaults, leaving url and priority unchanged.
 */
package com.quadarix.account;

public class DownloadTask {
    public int priority;
    public String url;
    public int retryCount;
    public boolean paused;
    public boolean finished;
    public DownloadTask(String url, int priority) {
        this.url = url;
        this.priority = priority;
    }

    public void reset() {
        retryCount = 0;
        paused = false;
        finished = false;
    }
}
