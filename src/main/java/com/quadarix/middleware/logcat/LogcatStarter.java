/*
 * Thread that starts LogcatHelper recording so the caller doesn't block.
 */
package com.quadarix.middleware.logcat;

class LogcatStarter extends Thread {

    public LogcatStarter() {

    }

    public void run() {
        // 开始记录
        LogcatHelper.getInstance().start();
    }
}
