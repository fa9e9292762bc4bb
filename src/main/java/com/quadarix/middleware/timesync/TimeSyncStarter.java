/*
 * Starts a new network time sync on the owner when run.
 */
package com.quadarix.middleware.timesync;

class TimeSyncStarter implements Runnable {

  final TimeServer owner;

  TimeSyncStarter(TimeServer owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.startNetSync();
  }
}
