/*
 * Holds progress for the current transfer, shared by the download streams as a process-wide
 * singleton. It tracks an absolute byte counter seeded with the start offset, a 0 to 10800
 * progress value, a stopped flag, a retry count and the active request. getInstance creates the
 * object lazily. resetInstance marks the old object stopped, so streams still holding it end their
 * reads, and then installs a fresh one. Instance accessors synchronize on the object, so readers
 * and writers on different threads see consistent values.
 */
package com.quadarix.middleware.agent.downloader;

import com.quadarix.middleware.agent.MessageListener;
import com.quadarix.middleware.http.DownloadRequest;

import java.util.concurrent.locks.ReentrantLock;

public class DownloadState {
	
	private long startOffset = 0;
	/**
	 * Absolute position: set to the start offset by the streams' open(), then raised by addBytes
	 * on each successful read.
	 */
	private long totalBytes = 0;
	public double maxSpeed = -1;
	public double averageSpeed = -1;
	private double lastSpeed = -1;
	/**
	 * -1 while no transfer is active; otherwise the scaled value computed by the streams'
	 * updateSpeed.
	 */
	private double currentSpeed = -1;
	public boolean cached = false;
	
	private DownloadRequest request = null;
	
	private static DownloadState instance = null;
	
	/**
	 * Static, so it is shared by every instance and outlives resetInstance.
	 */
	private static MessageListener listener = null;
	
	private int retryCount = 0;
	
	private boolean stopped = false;
	
	public static void setListener(MessageListener listener) {
		DownloadState.listener = listener;
	}
	
	private static ReentrantLock lock = new ReentrantLock();
	/**
	 * Both the class monitor and the ReentrantLock guard the instance swap.
	 */
	public static synchronized DownloadState resetInstance() {
		lock.lock();
		if(instance != null) {
			// Stopping the old instance makes streams that still reference it return -1 from read.
			instance.setStopped(true);
		}
		instance = new DownloadState();
		lock.unlock();
		return instance;
	}
	
	public static synchronized DownloadState getInstance() {
		lock.lock();
		if(instance == null)
			instance = new DownloadState();
		lock.unlock();
		return instance;
	}
	
	private DownloadState(){
	}
	
	public MessageListener getListener() {
		synchronized (this) {
			return listener;
		}
	}
	
	public void setRequest(DownloadRequest r) {
		synchronized (this) {
			this.request = r;
		}
	}
	
	public DownloadRequest getRequest() {
		synchronized (this) {
			return request;
		}
	}
	
	public void setStopped(boolean s) {
		synchronized (this) {
			stopped = s;
		}
	}
	
	public boolean isStopped() {
		synchronized (this) {
			return stopped;
		}
	}
	
	public void setCurrentSpeed(double v) {
		synchronized (this) {
			currentSpeed = v;
		}
	}
	
	public double getCurrentSpeed() {
		synchronized (this) {
			return currentSpeed;
		}
	}
	
	public void setTotalBytes(long len) {
		synchronized (this) {
			totalBytes = len;
		}
	}
	
	public void setStartOffset(long start) {
		synchronized (this) {
			startOffset = start;
		}
	}
	
	public long getTotalBytes() {
		synchronized (this) {
			return totalBytes;
		}
	}
	
	public void addBytes(long t) {
		synchronized (this) {
			totalBytes += t ;
		}
	}
	
	public void setRetryCount(int c) {
		synchronized (this) {
			retryCount = c;
		}
	}
	
	public int getRetryCount() {
		synchronized (this) {
			return retryCount;
		}
	}
	
}
