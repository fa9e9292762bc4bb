/*
 * Runs one HTTP GET per run on whatever thread executes it. submitQuery stores the URL and
 * callback, then run fetches the URL with 11 s connect and socket timeouts. It passes the body,
 * with lines joined without separators, to the callback with status 2, or "error" with status 1 on
 * a non-200 reply or any exception. Afterwards the client is shut down and rebuilt and the URL
 * cleared, so a new query must be submitted before the next run.
 */
package com.quadarix.middleware.timesync;

import com.quadarix.middleware.sysinfo.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 执行Http GET请求，并通过回调返回结果
 */
public class HttpDownLoader implements Runnable {
	
	private String queryUrl="";
	private HttpCallback callback;	
	private HttpClient httpClient = null;
	private InputStreamReader reader = null;

	public HttpDownLoader() {
		createClient();	 
	}

	private void createClient() {		
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 11000);
		HttpConnectionParams.setSoTimeout(params, 11000);
		httpClient = new DefaultHttpClient(params);
	}

	private void notifyResult(String result,int status) {			
		LogUtil.info("HttpDownLoad", "sendMessage: "+"reslut=> "+result+", status :"+(status==2?"SUCCESS":"ERROR"));
		if (callback != null){
			LogUtil.info("HttpDownLoad", "callback. ");
			callback.onResult(result,status);
		}else{
			LogUtil.info("HttpDownLoad", "listener is null.");
		}
	}
	
	/**
	 * Returns false for a null or empty URL or a null callback, keeping the earlier values.
	 */
	boolean submitQuery(String querystr,HttpCallback callback){
		if(querystr==null||querystr.length()==0||callback==null)
			return false;
		this.callback=callback;
		this.queryUrl=querystr;		
		return true;		
	}

	@Override
	public void run() {
		LogUtil.info("HttpDownLoad", "qurery: "+queryUrl);
		// Returns without any callback when nothing was submitted or a previous run already
		// cleared the URL.
		if(queryUrl.length()==0)
			return;
		try {
			HttpGet httpget = new HttpGet();
			httpget.setURI(new URI(queryUrl));
			HttpResponse response = httpClient.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder sb = new StringBuilder();
				reader = new InputStreamReader(
						response.getEntity().getContent(), "utf-8");
				BufferedReader buffContent = new BufferedReader(reader);
				String curline = buffContent.readLine();
				while (curline != null) {
					sb.append(curline);
					curline = buffContent.readLine();
				}
				notifyResult(sb.toString(),2);
			} else {
				notifyResult("error",1);
			}
		} catch (Exception e) {			
			notifyResult("error",1);						
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					LogUtil.info("HttpDownLoad", "close reader failed.");
				}
				reader = null;
			}
			// Shutdown releases the connection manager, so a fresh client is built for any later
			// run.
			httpClient.getConnectionManager().shutdown();
			createClient();
		}
		queryUrl="";
	}
}
