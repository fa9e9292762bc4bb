/*
 * Polls an armed deadline every 500 ms and, once it has passed, calls the controller's listener
 * and disarms, so each arm fires at most once. arm, disarm and the check share one lock, while
 * terminate only sets a flag read at the top of the loop.
 */
package com.quadarix.middleware.load;

import com.quadarix.middleware.agent.Logger;

class LoadThread extends Thread {
    final LoadAction controller;
    private boolean terminated = false; // 退出循环标志
    private boolean  armed = false;   // 是否开始超时计时检测
    private long deadline;			// 计时截止时间
    private Object lock = new Object(); // 同步锁
    
    LoadThread(LoadAction loadAction) {
        super();
        this.controller = loadAction;
        super.setName("LoadAction_LoadThread");
    }

    public void terminate() {
        this.terminated = true;
    }
    
    public void arm(long deadline) {
        synchronized (lock) {
        	this.armed = true;
        	this.deadline = deadline;
		}
    }

    public void disarm() {
        synchronized (lock) {
            this.armed = false;
            deadline = -1;
        }
    }

    @Override
    public void run() {
        while (true) {
            if (terminated)
                break;

            synchronized (lock) {
                if (armed) {
                    long now = System.currentTimeMillis();
                    // The check is strictly later than the deadline and runs only every 500 ms, so
                    // a deadline of 13,000 ms fires on the first poll after that, up to about half
                    // a second late. The listener runs with the lock held, so arm or disarm from
                    // other threads waits until it returns.
                    if (now > deadline) {
                    	Logger.log("LoadAction", "LoadThread  --------------- timeOut");
                        if(controller.listener != null)
                        	controller.listener.onTimeout();
                        armed = false;
                    }
                }
            }

            try {
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
