/*
 * Exposes the output of a spawned logcat process as an InputStream through one shared instance.
 * startLogcat launches the process and captures its stdout. The read and available calls pass
 * through to it while it runs and return 0 otherwise. stopProcess or close destroys the process
 * and drops the stream.
 */
package com.quadarix.middleware.logcat;

import java.io.IOException;
import java.io.InputStream;

import com.quadarix.middleware.sysinfo.LogUtil;

/**
 * 使用logcat命令提取日志信息
 */
public class LogcatInputStream extends InputStream {
    /**
     * Created eagerly when the class loads; all callers share this one instance and its process.
     */
    private static LogcatInputStream instance = new LogcatInputStream();
    private Process process;
    private InputStream stream = null;
    private String command = null;

    /**
     * 构造函数，使用默认命令行命令
     */
    private LogcatInputStream() {
        // "-v time" makes logcat prefix each line with a timestamp.
        command = "logcat -v time";
    }

    /**
     * 获取单例
     *
     * @return 对象
     */
    public static LogcatInputStream getInstance() {
        return instance;
    }

    @Override
    public int available() throws IOException {
        // Reports 0 before startLogcat and after stopProcess, since the stream is null then.
        if (stream != null) {
            return stream.available();
        }
        return 0;
    }

    /**
     * 启动进程
     *
     * @throws IOException
     */
    public void startLogcat() throws IOException {
        LogUtil.info("LogcatInputStream", "start====== ");
        // Launches a new logcat process on every call; its stdout becomes the source for the reads
        // below.
        process = Runtime.getRuntime().exec(command);
        stream = process.getInputStream();
        LogUtil.info("LogcatInputStream", "start end====== ");
    }

    public void stopProcess() {
        LogUtil.info("LogcatInputStream", "close====== ");
        if (process != null) {
            // The stream is cleared before the process is destroyed, so later reads return 0
            // instead of touching a dead pipe.
            stream = null;
            process.destroy();
            process = null;
            LogUtil.info("LogcatInputStream", "close end====== ");
        }
    }

    @Override
    public void close() throws IOException {
        LogUtil.info("LogcatInputStream", "close====== ");
        // Stops the process first, then lets InputStream.close run, which does nothing for the
        // base class.
        stopProcess();
        super.close();
    }

    @Override
    public int read() {
        return 0;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // With no process running this returns 0 rather than -1, so a read loop waiting for end of
        // stream keeps looping.
        if (stream != null) {
            return stream.read(buffer, byteOffset, byteCount);
        }
        return 0;
    }

}
