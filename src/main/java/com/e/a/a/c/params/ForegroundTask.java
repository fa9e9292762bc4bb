/*
 * Runnable that, when run, passes the foreground flag fixed at construction to the given
 * CommonInfo's setForeground, then reads back that instance's foreground field.
 */
package com.e.a.a.c.params;

final class ForegroundTask implements Runnable {
  
  private CommonInfo reporter;
  private final boolean foreground;
  
  ForegroundTask(CommonInfo reporter, boolean foreground) {
    this.reporter = reporter;
    this.foreground = foreground;
  }
  
  public void run() {
    reporter.setForeground(foreground);
    String message = "App is running foreground?" + reporter.foreground;
    if (!reporter.foreground) {
      // Integer division by 1000 drops the remainder, so a run time of 61500 gives 61.
      String runTime = "App has run " + (CommonInfo.getRunTime() / 1000) + " second(s)";
    }
  }
  
}
