package com.quadarix.model;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {
	public static HttpClient createHttpClient(HttpParams params) {
		return new DefaultHttpClient(params);
	}
}
