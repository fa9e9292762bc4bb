/*
 * Downloads a URL with a blocking HTTP GET and returns the body as text. On failure it returns one
 * of two fixed strings instead: "Response status Error" for any status other than 200 or 206, and
 * "Error" when the request or the read throws. Callers can tell a failure from a body only by
 * these strings.
 */
package com.quadarix.middleware.player4;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public  class HttpFetcher {
	public static  String fetch(String url){
		InputStreamReader reader = null;
		String result = "";
		 HttpClient client = new DefaultHttpClient();
		 HttpParams params =  client.getParams();
		 Header header_UserAgent = new BasicHeader(HTTP.USER_AGENT,"Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.12 (KHTML, like Gecko) Maxthon/3.0 Chrome/18.0.966.0 Safari/535.12");
		 // Only connecting is limited, to 5000 ms; no timeout is set here for reading the body.
		 HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
		try {
			HttpGet httpGet = new HttpGet(url);
			httpGet.addHeader(header_UserAgent);
			HttpResponse response = client.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					|| response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
				if(response.toString()==null||response.toString() == ""){
					
				}else{
					StringBuilder sb = new StringBuilder();
					// The body is decoded as UTF-8 whatever charset the response declares.
					reader  =  new InputStreamReader(response.getEntity().getContent(), "utf-8");
					BufferedReader br = new BufferedReader(reader);
					// readLine strips line endings, so each line gets "\r\n" appended, e.g. "a\nb"
					// becomes "a\r\nb\r\n".
					for(String s=br.readLine();s!=null;s=br.readLine()){
						sb.append(s+"\r\n");
					}
					result = sb.toString();
				}
				reader.close();
			} else {
				result = "Response status Error";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "Error";
		}
		return result;
	}
	
}
