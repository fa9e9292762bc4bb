/*
 * Short-lived thread that calls the helper's uploadLogFile, so reading and emptying the log file
 * happen off the capture thread.
 */
package com.quadarix.middleware.logcat;

class LogcatFlushThread extends Thread {
    final LogcatDumper dumper;

    LogcatFlushThread(LogcatDumper dumper) {
        super();
        this.dumper = dumper;
    }

    @Override
    public void run() {
        dumper.helper.uploadLogFile();
    }
}
