package com.iflytek.xiri.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程执行一次HTTP请求: open设置方法和地址, send发送文本请求, requestBitmap请求图片
 */
public class HttpRequest implements Runnable {

    private static final String TAG = "HttpRequest";

    private static final int TIMEOUT = 10000;

    private String method;
    private String url;
    private ServerListener listener;
    private String body;
    private boolean bitmap;
    private int sampleSize = 1;
    private int delayMillis;

    public void open(String method, String url, ServerListener listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    /**
     * @param body POST的内容, GET时为null
     */
    public void send(String body) {
        this.body = body;
        this.bitmap = false;
        new Thread(this, TAG).start();
    }

    /**
     * @param sizeType 解码时的缩小倍数, 小于1按1
     * @param delayMillis 开始请求前等待的毫秒数
     */
    public void requestBitmap(int sizeType, int delayMillis) {
        this.bitmap = true;
        this.sampleSize = Math.max(1, sizeType);
        this.delayMillis = delayMillis;
        new Thread(this, TAG).start();
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            if (delayMillis > 0) {
                Thread.sleep(delayMillis);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                conn.disconnect();
                notifyError(code);
                return;
            }
            byte[] data = readAll(conn.getInputStream());
            conn.disconnect();
            if (listener == null) {
                return;
            }
            if (bitmap) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bmp == null) {
                    listener.onError(code);
                } else {
                    listener.onBitmap(bmp);
                }
            } else {
                listener.onResult(new String(data, "UTF-8"));
            }
        } catch (Exception e) {
            if (conn != null) {
                conn.disconnect();
            }
            MyLog.logD(TAG, "request " + url + " failed: " + e);
            notifyError(-1);
        }
    }

    private void notifyError(int code) {
        if (listener != null) {
            listener.onError(code);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
