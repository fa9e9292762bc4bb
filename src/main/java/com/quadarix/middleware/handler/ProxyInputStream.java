package com.quadarix.middleware.handler;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.impl.client.DefaultHttpClient;

import com.quadarix.j.LocalHttpServer;

public class ProxyInputStream extends InputStream {
	
	private String proxyPrefix		= "";
	private HttpURLConnection connection	= null;
	private String 	url			= null;
	private String 	locationUrl	= null;
	private String 	userAgent	= null;
	private InputStream inputStream	= null;
	DefaultHttpClient httpClient	= null;
	private int 	responseCode	= -1; 
	private long 	contentLength	= 0;
	private boolean chunked			= false;
	private String  contentType		= null;
	private Thread  timerThread		= null;
	private Thread 	cacheThread		= null;
	private ChunkQueue cacheQueue	= null;
	
	private boolean op = false;
	private boolean finished = false;
	private boolean failed = false;
	
	private long	bytesRead 		= 0;
	private long    bytesCached 	= 0;
	
	private int  playlistMode		= -1;
	private String contentPart		= null;
	
	public ProxyInputStream( )
	{
		responseCode 	= -1;
		contentLength	= 0;
		contentPart		= null;
		
		//HttpResponse
		contentType		= "";
		op 				= false;
		finished 		= false;
		failed 			= false;
		
		bytesRead 		= 0;
		bytesCached 	= 0;
		playlistMode 	= -1;
		
		proxyPrefix = LocalHttpServer.getInstance().getBaseUrl() + "?Action=proxy" + "&url=";
		cacheQueue  = new ChunkQueue();
		cacheThread = new Thread(new CacheRunnable(this), "thCache_");
		timerThread = new Thread(new TimerRunnable(this), "thTimer_");
	}
	
	public long getContentLength()
	{
		return contentLength;
	}
	
	public String getHeader(String name)
	{
		if (responseCode >= 200 && responseCode <= 300) {
			return this.connection.getHeaderField(name);
		} else {
			return "";
		}
	}
	
	void setMode(int mode)
	{
		playlistMode = mode;
	}
	
	public boolean open(String strURL, long offset, String userAgent)
	{
		Log.i("SampleApp_InputStream", "Open strUrl[" + strURL + "]");
		url 		= strURL;

		try {
		    URL aUrl = new URL(url);
		    if (aUrl != null) {
			    try {
			    	connection = (HttpURLConnection)aUrl.openConnection();
			    	connection.setConnectTimeout(5000);
			    	connection.setReadTimeout(5000);
			    	if (offset > 0) {
			    		connection.addRequestProperty("Range", "bytes=" + offset + "-");
			    	}
			    	if (userAgent == null) {
			    		//PC
			    		this.userAgent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.12 (KHTML, like Gecko) Maxthon/3.0 Chrome/18.0.966.0 Safari/535.12";
			    	} else {
			    		this.userAgent = userAgent;
			    	}
			    	connection.addRequestProperty("User-Agent", this.userAgent);
			    	Log.i("SampleApp_InputStream", "HTTPRequest====>");
			    	Log.i("SampleApp_InputStream", connection.getRequestProperties().toString());
			    	connection.connect();
				} catch (IOException e) {
					e.printStackTrace();
					responseCode = -102;
					return false;
				}
		    }
		} catch (MalformedURLException e) {
			e.printStackTrace();
			responseCode = -101;
			return false;
		}
		
	    //get http_response_code/content_length/content_type
	    try {
			responseCode = connection.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
		    responseCode = -103;
		    return false;
		}
	    
	    contentType 	= connection.getContentType();
		String strHeader= connection.getHeaderField("Transfer-Encoding");
		if (strHeader != null && strHeader != "") {
			//chunked
			chunked 	= strHeader.equalsIgnoreCase("chunked");
		    contentLength = -1;
		} else {
			strHeader		= connection.getHeaderField("Content-Length");
			if (strHeader != null && strHeader != "") {
			    contentLength = connection.getContentLength();
			    if (contentLength == -1) {
			    	try {
			    		contentLength = Long.parseLong(strHeader);
					} catch (NumberFormatException e) {
						contentLength = 0;
					}
			    }
			}
		}
		
	    if (responseCode >= 200 && responseCode <= 300) {
		    try {
				inputStream = connection.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				responseCode = -104;
				return false;
			}
		    Log.i("SampleApp_InputStream", "HttpResponse====>");
		    Log.i("SampleApp_InputStream", connection.getHeaderFields().toString());
	    
		    //get m3u8 file first 7 byte to check #EXTM3U
		    try {
		    	byte[] firstPart = new byte["#EXTM3U".length()];
				int readed = inputStream.read( firstPart, 0, firstPart.length );
				if (readed != -1) {
					contentPart = new String(firstPart, 0, readed);
					bytesCached += readed;
					cacheQueue.pushData(firstPart, readed);
					Log.i("SampleApp_InputStream", "contentPart_[" + contentPart + "],len[" + contentPart.length() + "]");
				} else {
					responseCode = -112;
					return false;
				}
			} catch (IOException e) {
				contentPart = null;
				responseCode = -111;
				e.printStackTrace();
				return false;
			}
		    
		    //m3u8 file
	        locationUrl = connection.getURL().toString();
	        Log.i("SampleApp_InputStream", "--------locationUrl_[" + locationUrl + "]");
	        
		    if (playlistMode == 0 || contentPart.startsWith("#EXTM3U")) {
		    	Log.i("SampleApp_InputStream", "--------It's m3u8 content!"); 	
		    	//read content
		    	String m3u8Content = M3u8Util.readM3u8FromStream(contentPart, inputStream);
		    	if (m3u8Content == null || m3u8Content == "") {
		    		responseCode = -105;
		    	} else {
		    		//m3u8 change
		    		String newM3u8Content = M3u8Util.changeM3u8ToMyServer(m3u8Content, proxyPrefix, locationUrl);
		    		if (newM3u8Content == null || newM3u8Content == "") {
		    			responseCode = -106;
		    		} else {
		        		int content_length = M3u8Util.fillM3u8ToCache(newM3u8Content, cacheQueue);
		        		if (content_length > 0) {
		        			//change to m3u8 mode
		        			playlistMode 	= 0;
		        			contentLength	= content_length;
		        			bytesCached		= contentLength;
		        			chunked			= false;
		        			op = true;
		        			Log.i("SampleApp_InputStream", "Open()->Change to m3u8: content_length_[" + contentLength + "]");
		        		} else 
		        			responseCode = -107;
		        	}	    		
		    	}	    	
		    } else  {
		    	Log.i("SampleApp_InputStream", "--------It's other content!"); 
		    	op = true;
		    }
	    }
	    Log.i("SampleApp_InputStream", "Open(): resCode[" + responseCode + "],content_length_[" + contentLength + "]],content_type_[" + contentType + "],URL[" + connection.getURL().toString() + "]");
	    
	    //not m3u8,start cache thread
	    if (op && playlistMode != 0) {
		    //open cache
		    timerThread.start();
		    cacheThread.start();
	    }
		return op;
	}
	
	
	@Override
	public int available()
	{
		Log.i("SampleApp_InputStream", "available()");
		return cacheQueue.readableBytes();
	}
	
	//http-response
	public String getContentType()
	{
		return contentType;
	}
	
	public boolean isChunked()
	{
		return chunked;
	}
	
	@Override
	public void close()
	{
		Log.i("SampleApp_InputStream", "close()");
		op = false;
		
		if (cacheThread != null) {
			try {
				cacheThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	    //stop timerThread!
	    if (timerThread != null) {
	        try {
	        	synchronized (timerThread) {
	        		timerThread.notify();
				}
		        timerThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	    }
	    
	    if (inputStream != null) {
	    	try {
	    		inputStream.close();
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    }
	    if (connection != null) {
	    	connection.disconnect();
	    }
		
		Log.i("SampleApp_InputStream", "close() end");
	}
	
	public int getResponseCode()
	{
		return responseCode;
	}
	
	public void cacheVideoData()
	{
		byte[] item_buf = null;
		Log.i("SampleApp_InputStream", "cacheVideoData()");
		
		while(op && !finished) {
			synchronized (cacheThread) {
				try {
					Thread.sleep(0, 10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
			}
			
			while(op && !cacheQueue.isWriteFinished() && !finished) {
				if (item_buf == null) {
					item_buf = new byte[512*1024];				
				}
				
				int item_size = cacheQueue.writableBytes();				
				if (item_size > 512*1024) {
					item_size = 512*1024;
				}
				int readed = 0;
				if (item_size == 0) {
					break;
				}
			    for(int i=0; i<3 ;i++) {
				    try {
						readed = inputStream.read(item_buf, 0, item_size);
						if (readed > 0) {
							cacheQueue.pushData(item_buf, readed);
							bytesCached += readed;
							break;
						} else if (readed < 0) {
							//end of file
							cacheQueue.pushData(null, -1);
							finished = true;
							break;
						}
						break;
					} catch (IOException e) {
						Log.i("SampleApp_InputStream", "cacheVideoData() ====> IOException e[" + i + "]");
						e.printStackTrace();
						if (i>=2) {
							failed = true;
							finished = true;
						}
					}
				}
			}
		}
		
		Log.i("SampleApp_InputStream", "cacheVideoData()   end");
	}
	
	@Override
	public int read()
	{
		Log.i("SampleApp_InputStream", "read()");
		byte[] buf = new byte[2];
		int cnt = read(buf, 0, 1);
		while (cnt == 0 && op && playlistMode != 0 && !finished) {
			Thread.yield();
			cnt = read(buf, 0, 1);
		}
		if (cnt > 0) {
			return buf[0] & 0xFF;
		} else if (cnt == 0) {
			return -1;
		} else {
			return cnt;
		}
	}
	
	@Override
	public int read(byte[] b)
	{
		Log.i("SampleApp_InputStream", "read([])");
		return read(b, 0, 1);
	}
	
	@Override
	public int read(byte[] dst, int offset, int byteCount)
	{
		int readed;
		if (offset == 0) {
			readed = cacheQueue.popData(dst, byteCount);
		} else {
			byte[] tmp = new byte[byteCount];
			readed = cacheQueue.popData(tmp, byteCount);
			if (readed > 0) {
				System.arraycopy(tmp, 0, dst, offset, readed);
			}
		}
		bytesRead += readed;
		
		if (failed || (readed == 0 && finished && bytesRead == bytesCached)) {
			return -1;
		}
		
		return readed;
	}
	
	@Override
	public long skip(long byteCount)
	{
		Log.i("SampleApp_InputStream", "skip(byteCount[" + byteCount +"])");
		return byteCount;
	}
}
