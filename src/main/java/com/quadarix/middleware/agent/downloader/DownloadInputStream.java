/*
 * Wraps an HttpDownload as an InputStream. open() sends the request and turns the response headers
 * and status into an HttpResponse2. Each read() then takes bytes from the fetcher, adds them to
 * the shared DownloadState and recomputes the progress value. stop() and close() close the fetcher
 * and clear it. The fetcher reference is swapped under this object's monitor, while reads work on
 * a snapshot, so stop() can run on another thread during a read.
 */
package com.quadarix.middleware.agent.downloader;

import com.quadarix.middleware.agent.Logger;
import com.quadarix.middleware.http.DownloadRequest;
import com.quadarix.middleware.http.HttpDownload;
import com.quadarix.middleware.http.HttpResponseInfo;
import com.quadarix.middleware.http.HttpUtil;
import com.quadarix.middleware.http2.HttpResponse2;

import java.io.IOException;
import java.io.InputStream;

public class DownloadInputStream  extends InputStream{
	
	private final String tag = "DownloadStream";
	
	HttpDownload fetcher = null;
	/**
	 * Bound to whatever DownloadState singleton exists when the stream is built; a later
	 * resetInstance does not update this field.
	 */
	public DownloadState speedTracker = DownloadState.getInstance();
	
	DownloadRequest request = null;
	
	HttpResponseInfo session = null;
	
	public DownloadInputStream() {
	}
	
	public HttpResponse2 open(DownloadRequest request) {
		HttpResponse2 result = null;
		
		Logger.log(tag, "Open =======>"+ (request.getUrl()+",start at "+request.getStartPos()));
		this.request = request;
		
		if(fetcher == null)
			fetcher = new HttpDownload();
		
		try {
			// The byte counter is seeded with the start position, so it counts absolute file
			// offsets rather than bytes fetched by this stream.
			long len = request.getStartPos();
			session = fetcher.openRequest(request);
			if(speedTracker != null) {
				speedTracker.setTotalBytes(len);
				speedTracker.setStartOffset(len);
			}
			
			result = new HttpResponse2();
			result.prepare();
			
			HttpUtil.applyHeaders(result, session.getHeaders());
			result.setStatusCode(session.getStatusCode());
			
		} catch (IOException e) {
			// After a failed connect the fetcher is cleared and null is returned, so later reads
			// give -1 and available() gives 0.
			fetcher = null;
			Logger.log(tag, "Process Error: Connect Fail! "+ e.getMessage());
		}
		
		Logger.log(tag, "Open end=======>");
		return result;
	}
	

	public void stop() {
		Logger.log(tag, "Stop =======>");
		synchronized (this) {
			if(fetcher != null) {
				fetcher.close();
				fetcher = null;
			}
		}
		Logger.log(tag, "Stop end=======>");
	}
	
	@Override
	public int available() throws IOException {
		HttpDownload o = null;
		
		synchronized (this) {
			o = fetcher;
		}
		
		int v = 0;
		if(o != null) v = o.available();
		
		return v;
	}
	
	/**
	 * Turns absolute progress into a 0 to 10800 scale: totalBytes * 10800 / (content length +
	 * start position). For example, with start 200, a remaining length of 800 and 400 bytes read,
	 * this is 600 * 10800 / 1000 = 6480. Chunked responses, which have no usable length, report
	 * the full 10800, and a cleared fetcher reports -1.
	 */
	public DownloadState updateSpeed() {
		synchronized (this) {
			if(fetcher != null && ( null != speedTracker ) ) {
				if(session.isChunked())
					speedTracker.setCurrentSpeed(3600 * 3);
				else {
					// downloaded bytes mapped onto a range of 10800
					double speed = speedTracker.getTotalBytes() * (3600 * 3.0)
								/ (session.getContentLength() + request.getStartPos());
					
					speedTracker.setCurrentSpeed(speed);
				}
			}else{
				speedTracker.setCurrentSpeed(-1);
			}
		}
		return speedTracker;
	}

    @Override
    public void close() throws IOException {
    	stop();
    }
    
    @Override
    public int read() {
        return 0;
    }
		
    @Override
    public int read(byte[] buffer, int offset, int length) {
   		int r = -1;
    	HttpDownload tmp = null;
    	synchronized (this) {
    		tmp = fetcher;
		}
    	
        // Once the shared state is marked stopped, for example by resetInstance, reads return -1
        // without touching the fetcher.
        if(speedTracker != null && speedTracker.isStopped()) {
        	// download was stopped: report end of stream
        }else{
        	if(tmp != null) {
				try {
					r = tmp.read(buffer, offset, length);
					if(r > 0 && speedTracker != null) {
						speedTracker.addBytes(r);
						updateSpeed();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// read here declares no IOException, so a failure is rethrown as an unchecked
					// exception.
					throw new RuntimeException(e);
				}
        	}
        }
        return r;
    }

	/**
	 * Returns the requested count without advancing the fetcher.
	 */
	@Override
	public long skip(long byteCount) {
		Logger.log(tag, "skip(byteCount["+ byteCount +"])");
		return byteCount;
	}
}
