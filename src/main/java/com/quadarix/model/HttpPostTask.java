/*
 * Sends form parameters by HTTP POST and reports the body text, or a failure, to a ResultCallback
 * through PostResultHandler on the looper of the thread that built the task. prepare sets up the
 * request and run performs it once, clearing url when done. Outcomes travel as message codes: 2
 * for a 200 reply, 3 for an unknown host and 1 for any other failure.
 */
package com.quadarix.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpPostTask implements Runnable
{
	private ResultCallback listener;
	private String url = "";
	/**
	 * Raw map whose keys and values must all be strings, since buildPost casts each one.
	 */
	private Map params = null;
	private Handler handler;	
	private HttpClient client = null;
	
	int requestCode = -1;
	
	/**
	 * Encodes every entry as a UTF-8 form body in the map's iteration order, e.g. a=1 and b=x y
	 * give a=1&b=x+y; if the encoding is refused the request goes out with no body.
	 */
	private HttpPost buildPost(String url, Map params)
	{
		HttpPost request = new HttpPost(url);
		List nvps = new ArrayList();
		
		Set keys = params.keySet();
		for(Iterator i = keys.iterator(); i.hasNext();)
		{
			String key = (String) i.next();
			String value = (String) params.get(key);
			nvps.add(new BasicNameValuePair(key, value));
		}
		try
		{
			request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return request;
	}
	
	private void notifyResult(String result, int type)
	{
		dispatch(type, result);
	}
	
	/**
	 * Sends nothing while url is empty or the listener is null, so a task prepared without a
	 * listener runs silently; the code becomes the message's what.
	 */
	private void dispatch(int code, String result)
	{
		if (url.length() > 0 && listener != null)
		{
			Message message = Message.obtain(handler, code, listener);
			Bundle data = new Bundle();
			data.putString(PostResultHandler.KEY_RESULT, result);
			message.setData(data);
			handler.sendMessage(message);
		}
	}
	
	
	public HttpPostTask()
	{
		handler = new PostResultHandler(this);
		initClient();	
	}
	
	public void initClient()
	{
		HttpParams httpParams = new BasicHttpParams();
		
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		// This client is a plain DefaultHttpClient, not one from HttpClientFactory; both timeouts
		// are 5 seconds.
		client = new DefaultHttpClient(httpParams);
	}
	
	/**
	 * Rejects a null or empty URL or null params, but accepts a null listener.
	 */
	public boolean prepare(int id, String _url, Map _params, ResultCallback _listener)
	{
		if(_url == null || _url.length() == 0 || _params == null)
			return false;
		
		requestCode = id;
		listener = _listener;
		url = _url;
		params = _params;
		
		return true;
	}
	
	@Override
	public void run()
	{
		if(url.length() != 0)
		{
			try
			{
				HttpPost request = buildPost(url, params);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200)
				{
					StringBuilder builder = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"));
					String line = reader.readLine();
					
					while(line != null)
					{
						builder.append(line);
						line = reader.readLine();
					}
					
					notifyResult(builder.toString(), 2);
				}
				else
				{
					notifyResult("error", 1);
				}
			}
			catch (UnknownHostException e) {
				notifyResult("host_unknown", 3);
			}
			catch(Exception e)
			{
				notifyResult("error", 1);
			}
			
			// Cleared only after notifying, because dispatch sends nothing once url is empty.
			url = "";
		}
	}
}
