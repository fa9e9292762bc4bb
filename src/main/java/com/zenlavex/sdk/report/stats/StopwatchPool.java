/*
 * Keeps one Stopwatch per name in a static map, creating it on first request, and supplies the
 * elapsedRealtime clock that every Stopwatch reads.
 */
package com.zenlavex.sdk.report.stats;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class StopwatchPool {
  
  public static long now() {
    return SystemClock.elapsedRealtime();
  }


  private static Map timers = new HashMap();
  public static Stopwatch getTimer(String item) {
    if (timers.get(item) == null) timers.put(item, new Stopwatch());
    return (Stopwatch) timers.get(item);
  }

}
