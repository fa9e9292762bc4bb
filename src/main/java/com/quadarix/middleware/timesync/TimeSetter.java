/*
 * Applies a date string to the clock by calling performNetTime on the static TimeServer instance
 * rather than on the stored owner.
 */
package com.quadarix.middleware.timesync;

class TimeSetter implements Runnable {

  final TimeServer owner;
  private String timeString;

  public TimeSetter(TimeServer owner, String dateString) {
    this.owner = owner;
    timeString = dateString;
  }

  @Override
  public void run() {
    TimeServer.instance.performNetTime(timeString);
  }
}
