/*
 * Uploads one block of log text to a remote service on its own thread, as a URL-encoded form POST.
 * The constructor stores the text, and run builds seven form fields from device details, the
 * session key, a timestamp and that text. It then sends them with a fresh HTTP client and reads
 * the reply body. Any failure is printed and dropped, so callers get no result or error back.
 */
package com.quadarix.middleware.logcat;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.quadarix.middleware.config.UrlConfig;
import com.quadarix.middleware.sysinfo.DeviceInfo;
import com.quadarix.middleware.sysinfo.NetworkUtil;
import com.quadarix.middleware.sysinfo.SessionState;

/**
 * 日志上传
 *
 */
class LogUploader extends Thread {
    /**
     * log文件上传url
     */
    private  String uploadUrl = "http://logupload.example/Service/upload";
    final LogcatHelper recorder;
    private HttpResponse response = null;
    private HttpEntity entity = null;
    private String logText = null;

    /**
     * helpContent becomes the value of the "logcat" form field as given, with no trimming or
     * length limit applied here.
     */
    public LogUploader(LogcatHelper recorder, String helpContent) {
        this.recorder = recorder;
        logText = helpContent;
    }

    /**
     * Runs on the new thread only when started through Thread.start(); calling run() directly
     * would block the caller for the whole network round trip.
     */
    public void run() {

        // The URL is read from UrlConfig each time the thread runs, so it replaces the field's
        // initial value before any request is built.
        uploadUrl = UrlConfig.getLogUploadUrl();

        Log.i("LogcatHelper", "Upload logcat");

        // Produces a 14-digit local timestamp, year first down to seconds, with no separators; a
        // new SimpleDateFormat is made per run, so no formatter is shared between threads.
        String currentTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System
                .currentTimeMillis()));

        BasicNameValuePair ProductModel = new BasicNameValuePair("ProductModel",
                DeviceInfo.getModel());
        BasicNameValuePair ProductSerial = new BasicNameValuePair("ProductSerial",
                DeviceInfo.getSerial());
        // The form key here is "ShowVersion", but its value is the current session key from
        // SessionState.
        BasicNameValuePair ShowVersion = new BasicNameValuePair("ShowVersion",
                SessionState.getSessionKey());
        BasicNameValuePair ProductVersion = new BasicNameValuePair("ProductVersion",
                DeviceInfo.getDisplay());
        BasicNameValuePair Mac = new BasicNameValuePair("Mac", NetworkUtil.getMacAddress(null));
        BasicNameValuePair time = new BasicNameValuePair("currentTime", currentTime);
        BasicNameValuePair logcat = new BasicNameValuePair("logcat", logText);

        // UrlEncodedFormEntity writes the pairs in list order as key=value joined by '&', so the
        // order of the adds below is the order on the wire.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(ProductModel);
        params.add(ProductSerial);
        params.add(ShowVersion);
        params.add(ProductVersion);
        params.add(Mac);
        params.add(time);
        params.add(logcat);

        InputStream is = null;
        String result = "";
        try {
            /* 添加Post参数 */
            UrlEncodedFormEntity urlEncodeFormEntity = new UrlEncodedFormEntity(
                    params);
            /* HttpRequest */
            HttpPost httpPost = new HttpPost(uploadUrl);
            /* 添加请求参数到请求对象 */
            httpPost.setEntity(urlEncodeFormEntity);
            /* 发送请求并获取反馈 */
            HttpClient httpClient = new DefaultHttpClient();
            // Blocking call; a connection or protocol failure throws here and skips straight to
            // the catch below.
            response = httpClient.execute(httpPost);

            /* 读取响应实体 */
            entity = response.getEntity();

            is = entity.getContent();

            // Reads the body with the platform default charset and appends lines without newlines,
            // so a reply of "ok" on two lines becomes "okok".
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null) {
                result += line;

            }

        } catch (Exception e) {
            // Failures are only printed; the upload is not retried and nothing is reported to the
            // caller.
            e.printStackTrace();
        } finally {
            // Closes the response stream whether or not reading finished; an error from close is
            // printed and ignored.
            try {
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
