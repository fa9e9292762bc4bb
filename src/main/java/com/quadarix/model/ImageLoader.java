/*
 * Downloads an image by HTTP GET, decodes it into a Bitmap and has ImageLoadHandler set it on an
 * ImageView, so the view is touched only on the looper thread that built the loader. prepare
 * supplies the URL and view, and run fetches once and clears the url. A failure sends message 1,
 * which the handler ignores, so the view keeps what it showed.
 */
package com.quadarix.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URI;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageLoader implements Runnable
{
	private HttpClient client = null;
	private String url = "";
	private Handler handler;
	/**
	 * Package-visible so ImageLoadHandler can read it when the bitmap arrives; a prepare made
	 * before then sends the image to the new view.
	 */
	ImageView target;
	
	private void initClient()
	{
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		// Both timeouts are 5 seconds; a timeout ends up in the catch below.
		client = HttpClientFactory.createHttpClient(params);
	}
	
	private void sendResult(int what, Object result)
	{
		Message msg = Message.obtain(handler, what);
		msg.obj = result;
		handler.sendMessage(msg);
	}
	
	public ImageLoader()
	{
		handler = new ImageLoadHandler(this);
		initClient();
	}
	
	/**
	 * Rejects a null or empty URL or a null view and keeps the earlier settings.
	 */
	public boolean prepare(String _url, ImageView _target)
	{
		if(_url == null || _url.length() == 0 || _target == null)
			return false;
		
		url = _url;
		target = _target;
		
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
		        
		        // These headers ask for a persistent connection, compressed content and
		        // revalidation by any cache on the way.
		        request.setHeader("Connection", "Keep-Alive");
		        request.setHeader("Accept-Encoding", "gzip, deflate,sdch");
		        request.setHeader("Cache-Control", "max-age=0");
		        
		        HttpResponse response = client.execute(request);
		        if (response.getStatusLine().getStatusCode() == 200)
				{
		        	HttpEntity entity = response.getEntity();
		        	InputStream is = entity.getContent();
		        	// a gzip or deflate answer, which the request accepts, is unwrapped
		        	Header encoding = entity.getContentEncoding();
		        	if (encoding != null && encoding.getValue().equals("gzip"))
		        		is = new GZIPInputStream(is);
		        	else if (encoding != null && encoding.getValue().equals("deflate"))
		        		is = new InflaterInputStream(is);
					// BitmapFactory returns null for data it cannot decode, and that null is
					// passed on to the view as a success.
					Bitmap bm = BitmapFactory.decodeStream(is);
					is.close();
					sendResult(ImageLoadHandler.MSG_SET_IMAGE, bm);
				}
		        else
		        	sendResult(1, null);
			}
			catch(Exception e)
			{
				sendResult(1, null);
			}
		     
	        url = "";
		}
	}
}
