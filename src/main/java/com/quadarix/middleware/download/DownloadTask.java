/*
 * Wraps one DownloadRequest so its downloader can be run directly through start or as a Callable.
 * setRequest must come first, because start reads request to build the downloader through
 * DownloaderFactory. When no downloader is created, the request is answered with status 404
 * instead.
 */
package com.quadarix.middleware.download;

import com.quadarix.middleware.agent.Logger;
import com.quadarix.middleware.agent.downloader.DownloaderFactory;
import com.quadarix.middleware.agent.downloader.SimpleDownloader;
import com.quadarix.middleware.http.DownloadRequest;

import java.util.concurrent.Callable;

public class DownloadTask implements Callable{

    private DownloadRequest request;
    private SimpleDownloader downloader =null;

    public DownloadTask execute() {
        start();
        return this;
    }

    public void setRequest(final DownloadRequest request) {
        this.request = request;
    }

    public void start() {
        this.downloader = DownloaderFactory.create(request);
        if (downloader == null) { // 如果下载对象为空则签发404状态码
            Logger.log("DownloadTask","create downloader fail:Request =" +request.getUrl());
            request.respondWithStatus(404);
        } else
            this.downloader.download();   
    }

	@Override
	public Object call() {
		// Runs the download on the calling thread and returns this task itself as the Callable
		// result.
		return execute();
	}   
    
}
