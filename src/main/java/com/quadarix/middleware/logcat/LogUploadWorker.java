/*
 * Single background thread that drains LogUploadQueue forever. Each message is URL-encoded as a
 * "log" query parameter, appended to the queue's uploadUrl, and sent with an HTTP GET and a
 * 4-second connect timeout. The thread sleeps on its own monitor while the queue is empty and is
 * woken by enqueue; removal takes the queue's lock. Failures are only logged.
 */
package com.quadarix.middleware.logcat;

import android.util.Log;

import com.quadarix.middleware.sysinfo.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/*
 * 消息日志发送，后台执行
 */
class LogUploadWorker extends Thread {
    private LogUploadWorker() {}

    public static LogUploadWorker instance = null;

    private static void upload(String message){
        HttpClient httpClient = null;
        HttpResponse httpResponse = null;
        HttpGet httpGet = null;
        String logurl = null;
        httpClient = new DefaultHttpClient();
        // Only the connection timeout is set, to 4000 ms.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 4000);
        try{
            // 格式化参数
            String mf = URLEncoder.encode(message, "utf-8");

            // uploadUrl is concatenated directly, so it must already end where a query parameter
            // can begin; UTF-8 form encoding turns "hi there" into "hi+there".
            logurl = LogUploadQueue.uploadUrl + "log=" + mf;
            Log.d(LogUploadQueue.tag, "logurl: " + logurl);

        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        if (logurl == null){
            Log.i(LogUploadQueue.tag, "uploadUrl == null");
        }

        httpGet = new HttpGet(logurl);
        try{
            httpResponse = httpClient.execute(httpGet);

        } catch (Exception e) {
            Log.i(LogUploadQueue.tag, "uplog fail: " + message);
        } finally {
            if (httpGet != null) {
                httpGet.abort();
            }

            if (httpResponse != null) {
                LogUtil.info(LogUploadQueue.tag, "response:" + String.valueOf(httpResponse.getStatusLine()));
            }
        }
    }

    /**
     * Synchronized so concurrent callers share one instance.
     */
    static synchronized LogUploadWorker getInstance() {
        if (instance == null) {
            instance = new LogUploadWorker();
        }
        return instance;
    }

    @Override
    public void run() {
        while (true) {

            synchronized (this) {
                // Waiting in a loop covers spurious wake-ups; a notify from enqueue ends the wait,
                // and the loop exits once the queue has an entry.
                while (LogUploadQueue.queue.isEmpty()) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            String message = null;
            LogUploadQueue.lock.lock();
            try {
                message = (String) LogUploadQueue.queue.removeFirst();
            } finally {
                LogUploadQueue.lock.unlock();
            }

            // Empty strings are taken off the queue but not sent.
            if (!"".equals(message)){
                upload(message);
            }
        }
    }
}
