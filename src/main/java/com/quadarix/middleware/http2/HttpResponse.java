package com.quadarix.middleware.http2;

public class HttpResponse extends HttpResponse2 {
}
