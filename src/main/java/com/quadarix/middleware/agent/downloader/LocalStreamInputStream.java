/*
 * Local-file counterpart of DownloadInputStream. open() seeks a FileInputStream to the start
 * offset and builds a 206 response whose Content-Length is the bytes remaining. Reads add to the
 * shared DownloadState counter and recompute progress as position over file size on a 0 to 10800
 * scale. stop() closes and clears the file stream under this object's monitor, while reads work on
 * a snapshot.
 */
package com.quadarix.middleware.agent.downloader;

import com.quadarix.middleware.agent.Logger;
import com.quadarix.middleware.http.DownloadRequest;
import com.quadarix.middleware.http.HttpUtil;
import com.quadarix.middleware.http2.HttpResponse2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LocalStreamInputStream extends DownloadInputStream {

	private final String tag = "LocalStream";
		
	private FileInputStream stream = null;
	/**
	 * Shadows the inherited field; every method declared in this class uses this one.
	 */
	public DownloadState speedTracker = DownloadState.getInstance();
	
	/**
	 * Total file size, set in open() and used as the divisor in updateSpeed.
	 */
	private long length = 0;
	public LocalStreamInputStream() {
	}
	
	@Override
	public HttpResponse2 open(DownloadRequest request) {
		HttpResponse2 result = null;
		
		Logger.log(tag, "Open =======>"+ (request.getUrl()+",start at "+request.getStartPos()));
		
		File file = new File(request.getUrl());
		
		try {
			long len = request.getStartPos();
			
			// A negative start is treated as 0.
			if(len < 0) len = 0;
			stream = new FileInputStream(file);
			stream.skip(len);
	
			if(speedTracker != null) {
				speedTracker.setTotalBytes(len);
				speedTracker.setStartOffset(len);
			}
			
			result = new HttpResponse2();
			result.prepare();
			
			Map map = new HashMap<String, String>();
			length = file.length();
			// For a 1000-byte file opened at 300 this is 700. A start past the end clamps to 0.
			map.put("Content-Length", Math.max(0, length - len) + "");
			map.put("Server", "Tengine");
			map.put("Connection", "close");
			map.put("Content-Type", "application/octet-stream");
			
			map.put("Accept-Ranges", "bytes");
			
			HttpUtil.applyHeaders(result, map);
			// The status is 206 even when reading starts at 0.
			result.setStatusCode(206);
			
		} catch (IOException e) {
			stream = null;
			Logger.log(tag, "Process Error: Connect Fail! "+ e.getMessage());
		}
		
		Logger.log(tag, "Open end=======>");
		return result;
	}
	

	@Override
	public void stop() {
		Logger.log(tag, "Stop =======>");
		synchronized (this) {
			if(stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				stream = null;
			}
		}
		Logger.log(tag, "Stop end=======>");
	}
	
	@Override
	public int available() throws IOException {
		FileInputStream o = null;
		
		synchronized (this) {
			o = stream;
		}
		
		int v = 0;
		if(o != null) v = o.available();
		Logger.log(tag, "speed: available=> "+ v);
		
		return v;
	}
	
	@Override
	public DownloadState updateSpeed() {
		synchronized (this) {
			if(stream != null && ( null != speedTracker ) ) {
				// read bytes mapped onto a range of 10800
				double speed = speedTracker.getTotalBytes() * (3600 * 3.0) / length;
				speedTracker.setCurrentSpeed(speed);
				Logger.log(tag, "speed: "+ speed);
			}else{
				// Reached after stop() has cleared the stream or when open() failed.
				speedTracker.setCurrentSpeed(-1);
				Logger.log(tag, "speed:  -1");
			}
		}
		return speedTracker;
	}

    @Override
    public void close() {
    	stop();
    }
    
    @Override
    public int read() {
        return 0;
    }
		
    @Override
    public int read(byte[] buffer, int offset, int length) {
   		int r = -1;
    	FileInputStream tmp = null;
    	synchronized (this) {
    		tmp = stream;
		}
    	
        if(speedTracker != null && speedTracker.isStopped()) {
        	// reading was stopped: report end of stream
        }else{
        	if(tmp != null) {
				try {
					r = tmp.read(buffer, offset, length);
					if(r > 0 && speedTracker != null) {
						speedTracker.addBytes(r);
						updateSpeed();
					}
				} catch (IOException e) {
					// The exception is swallowed and r stays -1, so the caller sees end of stream.
					e.printStackTrace();
				}
        	}
        }
        return r;
    }
}
