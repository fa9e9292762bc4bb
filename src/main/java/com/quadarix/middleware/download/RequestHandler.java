/*
 * Handles one client request: it analyzes the request and, on success, runs a DownloadTask on the
 * calling thread. An unrecognised request gets an empty 404 response.
 */
package com.quadarix.middleware.download;

import com.quadarix.middleware.agent.downloader.DownloadState;
import com.quadarix.middleware.http.DownloadRequest;
import com.quadarix.middleware.http.HttpUtil;
import com.quadarix.middleware.http2.HttpRequest;

/**
 * 请求处理器
 */
public class RequestHandler {
    private DownloadRequest request;
    private DownloadTask task = null;

    public final int stateIdle = 0;
    public final int stateActive = 1;

    public void handle(HttpRequest cliReq) {
        request = RequestAnalyzer.analyze(cliReq);
        if (request != null) {
            task = new DownloadTask();
            task.setRequest(request);
            // The request is published to DownloadState before start, so ProgressTimerTask can
            // read it while the download runs.
            DownloadState.getInstance().setRequest(request);
            task.start();
        } else
            cliReq.respond(HttpUtil.buildResponse(404, ""));
    }

}
