package com.quadarix.middleware.timesync;

class TimeTicker implements Runnable {

  final TimeServer owner;

  TimeTicker(TimeServer owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    long systemTime = System.currentTimeMillis();
    long calendarTime;

    // Every 500 ms adds the real elapsed time. If another thread changed clockMillis during
    // the sleep, this tick skips its advance so the new value is kept. Exceptions are swallowed so
    // the loop never ends.
    while (true)
      try {
        calendarTime = owner.clockMillis;
        Thread.sleep(500L);
        long nowTime = System.currentTimeMillis();
        if (calendarTime == owner.clockMillis) {
          owner.clockMillis = calendarTime + (nowTime - systemTime);
          owner.notifyChanged(calendarTime, owner.clockMillis);
        }
        systemTime = nowTime;
      } catch (Exception e) {
      }
  }
}
