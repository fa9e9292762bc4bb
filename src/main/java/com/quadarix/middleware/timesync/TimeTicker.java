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

    // Every 500 ms adds the real elapsed time. If another thread changed currentCalendar during
    // the sleep, this tick skips its advance so the new value is kept. Exceptions are swallowed so
    // the loop never ends.
    while (true)
      try {
        calendarTime = owner.currentCalendar;
        Thread.sleep(500L);
        long nowTime = System.currentTimeMillis();
        if (calendarTime == owner.currentCalendar) {
          owner.currentCalendar = calendarTime + (nowTime - systemTime);
          owner.notifyChanged(calendarTime, owner.currentCalendar);
        }
        systemTime = nowTime;
      } catch (Exception e) {
      }
  }
}
