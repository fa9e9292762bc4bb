package com.sdk.core.net.http.dispatch.toolbox;

import com.e.net.dispatch.AuthFailureError;
import com.e.net.dispatch.Request;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * 执行一次HTTP请求的协议栈
 */
public interface HttpStack {

    /**
     * 执行请求
     *
     * @param request           请求
     * @param additionalHeaders 请求自身之外要加的请求头
     * @return HTTP响应
     */
    HttpResponse performRequest(Request request, Map additionalHeaders)
            throws IOException, AuthFailureError;
}
