/*
 * Accumulating timer on StopwatchPool.now(): start and stop bracket intervals that add into
 * accumulated. getTotal includes any open interval, and drain returns the sum, stops and clears.
 */
package com.zenlavex.sdk.report.stats;

public final class Stopwatch {

  private long startTime;
  private long accumulated;
  private boolean running = false;
  private int count = 0;

  private long elapsed() {
    return StopwatchPool.now() - startTime;
  }

  public final void reset() {
    running = false;
    startTime = 0;
    accumulated = 0;

    // reset leaves the watch running on a fresh interval, not stopped.
    start();
  }

  public final void start() {
    if (!running) {
      running = true;
      startTime = StopwatchPool.now();
    }
  }

  public final void stop() {
    if (running) {
      running = false;
      count++;
      accumulated += elapsed();
      StopwatchPool.now();
    }
  }

  public final long drain() {
    long result = accumulated;
    if (running) {
      result += elapsed();
      running = false;
    }
    accumulated = 0;
    return result;
  }

  public final long getTotal() {
    if (!running) return accumulated;
    return accumulated + elapsed();
  }

}
