/*
 * Fetches a URL with HTTP GET and hands the body text, or a failure, back through GetResultHandler
 * to a ResultCallback. The handler is built in the constructor, so results arrive on that thread's
 * looper wherever run executes. prepare must come before each run.
 */
package com.quadarix.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpGetTask implements Runnable
{
	private ResultCallback listener;
	private String url = "";
	private Handler handler;	
	private HttpClient client = null;
	private InputStreamReader reader = null;
	
	/**
	 * GetResultHandler reads this when it delivers, so a prepare made before delivery changes the
	 * code the listener sees.
	 */
	int requestCode = -1;	
	
	/**
	 * Type 0 becomes message 2, which delivers the text with status 0; any other type becomes
	 * message 1, whose handler passes an empty string whatever result holds.
	 */
	private void sendResult(String result, int type)
	{
		Message msg = null;
		
		if (type == 0) 
			msg = Message.obtain(handler, GetResultHandler.MSG_HTTP_GET_RESULT, listener);
		else 
			msg = Message.obtain(handler, GetResultHandler.MSG_HTTP_GET_RESULT_FAILED, listener);
		
		Bundle bundle = new Bundle();
		bundle.putString(GetResultHandler.KEY_RESULT, result);
		msg.setData(bundle);
		
		handler.sendMessage(msg);		
	}
	
	public HttpGetTask()
	{
		handler = new GetResultHandler(this);
		initClient();
	}
	
	public void initClient()
	{
		HttpParams httpParams = new BasicHttpParams();
		// Connect and read timeouts are both 5 seconds; a timeout throws and is reported as a
		// failure.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		client = HttpClientFactory.createHttpClient(httpParams);
	}
	
	/**
	 * Rejects a null or empty URL or a null listener and keeps the earlier settings.
	 */
	public boolean prepare(int id, String _url, ResultCallback _listener)
	{
		if(_url == null || _url.length() == 0 || _listener == null)
			return false;
		
		requestCode = id;
		listener = _listener;
		url = _url;
		
		return true;
	}
	
	public void run()
	{
		if(url.length() != 0)
		{
			try
			{
				HttpGet request = new HttpGet();
		        URI uri = new URI(url);
		        request.setURI(uri);
		        
		        HttpResponse response = client.execute(request);
		        if (response.getStatusLine().getStatusCode() == 200)
				{
		        	StringBuilder builder = new StringBuilder();
		        	
		        	reader = new InputStreamReader(response.getEntity().getContent(), "utf-8");
					BufferedReader buffer = new BufferedReader(reader);
					
					// Lines are joined without their line breaks, so a body of a, newline, b
					// arrives as ab.
					String line = buffer.readLine();
					while(line != null)
					{
						builder.append(line);
						line = buffer.readLine();
					}
					
					sendResult(builder.toString(), 0);
				}
		        else
		        	sendResult("error", 1);
			}
			catch(Exception e)
			{
				sendResult("error", 1);
			}
		     
	        // Cleared so that running again without prepare does nothing.
	        url = "";
		}
	}
}
