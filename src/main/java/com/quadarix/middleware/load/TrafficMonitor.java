/*
 * Samples the device's total received bytes once a second on a Timer thread and keeps the
 * per-second delta, running average and deviation in KB. sample updates these under the object
 * lock, while the getters read the fields directly.
 */
package com.quadarix.middleware.load;

import android.net.TrafficStats;

import java.util.Timer;

public class TrafficMonitor {
    private long lastRxBytes = 0;
    private long lastDelta = 0;
    private long average = 0;

    private long sampleCount = 0;
    private long totalBytes = 0;
    private double sumSquares = 0;
    private double stdDev;

    private Timer timer = new Timer();

    /**
     * 取样
     */
    final void sample() {
	long curBytes = TrafficStats.getTotalRxBytes();
	synchronized (this) {
	    this.sampleCount++;
	    // The first sample after start only records a baseline but still counts in sampleCount;
	    // for example, a baseline then 100 KB gives count 2 and average 100/2 = 50.
	    if (lastRxBytes != 0) {
		lastDelta = (curBytes - lastRxBytes) / 1024;
		totalBytes += lastDelta;
		average = totalBytes / sampleCount;
		sumSquares += Math.pow((lastDelta - average), 2);
		stdDev = Math.pow(sumSquares / sampleCount, 0.5);
	    }
	    lastRxBytes = curBytes;
	}
    }

    /**
     * 开始监听流量
     */
    public void start() {
	totalBytes = 0;
	sampleCount = 0;
	lastDelta = 0;
	lastRxBytes = 0;
	sampleCount = 0;
	timer.schedule(new TrafficSampleTask(this), 1000, 1000);
    }

    /**
     * 停止监听流量
     */
    public void stop() {
	timer.cancel();
    }

    /**
     * 重置监听器
     */
    public void reset() {
	// lastRxBytes is kept, so the next sample still measures its delta against the last reading.
	synchronized (this) {
	    sampleCount = 0;
	    totalBytes = 0;
	    sumSquares = 0;
	    average = 0;
	    stdDev = 0;
	}
    }

    /**
     * 用户最后一秒下载流量
     */
    public long getLastDelta() {
	return lastDelta;
    }

    /**
     * 平均下载速度
     */
    public long getAverage() {
	return average;
    }

    /**
     * 均方差
     */
    public double getStdDev() {
	return stdDev;
    }
}
