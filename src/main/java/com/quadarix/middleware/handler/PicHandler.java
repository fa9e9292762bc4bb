package com.quadarix.middleware.handler;

import android.util.Log;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;
import com.quadarix.middleware.sysinfo.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

class PicHandler implements RequestHandler {

    private HttpResponse2 handlePicRequest(HttpRequest request) {
        LogUtil.info(TAG, "DealGetPic ======");

        String filePath = request.getParameter("picPath");
        File file = new File(filePath);
        HttpResponse2 res = new HttpResponse2();
        res.addDateHeader();
        res.setServer("Linux/2.6.34-g4150423-dirty");
        res.setConnection("close");

        if (file.exists()) {
            res.setContentType(RemoteService.mimeTypeOf(filePath));
            res.setStatusCode(HttpURLConnection.HTTP_OK);
            try {
                InputStream inputStream = new FileInputStream(file);
                res.setHeader("Transfer-Encoding", "Chunked");
                res.setBodyStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            res.setStatusCode(HttpURLConnection.HTTP_NOT_FOUND);
            Log.e(TAG, "DealGetPic false file is not exit");
            res.setBody("get pic false :: file is null");
        }

        return res;

    }

    @Override
    public HttpResponse2 handle(HttpRequest request) {
        return handlePicRequest(request);
    }

    private static final String TAG = "MoreTV_HttpRequestParser2";
}
