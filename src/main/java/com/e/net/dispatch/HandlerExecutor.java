/*
 * Executor that runs each command by posting it to an Android Handler. Commands therefore run on
 * that handler's looper thread, in the order they were posted.
 */
package com.e.net.dispatch;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Executor包装类, 用于处理服务器返回结果并进行转发.<br>
 * 
 */
final class HandlerExecutor implements Executor
{
    private final Handler handler;

    HandlerExecutor(ExecutorDelivery delivery, Handler handler) {
		this.handler = handler;
	}

    /**
     * 执行转发数据
     * @param command 可执行接口实现对象
     */
    @Override
    public final void execute(Runnable command) {
        this.handler.post(command);
    }
}
