/*
 * Measures download throughput for a play URL. start resets the counters and runs SpeedTestTask on
 * a new thread, which asks VideoParser to resolve the URL; onResult stores the result and wakes
 * that thread through parseLock. For each stream, testUrl opens its first segment URL and checks
 * whether the body is an M3U8 playlist, then either reads the body directly or expands the
 * playlist into segment URLs and downloads them in order. Downloads add to receivedBytes and
 * compute elapsedSeconds from one shared startTime, while a Timer started by the constructor
 * reports the average through SpeedTimerTask every second.
 */
package com.quadarix.middleware.speedtest;

import android.util.Log;

import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.parser.result.ParseListener;
import com.quadarix.middleware.parser.result.ParseStatus;
import com.quadarix.middleware.parser.result.ParserError;
import com.quadarix.middleware.sysinfo.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;
import java.util.Timer;

public class SpeedTester implements ParseListener {
	/**
	 * Time budget in whole seconds; the download loops and SpeedTestTask compare elapsedSeconds
	 * against it to stop reading and to skip further streams or segments.
	 */
	int maxSeconds = 10;
	/**
	 * Null until setCallback, and reset to null by stop, so every notification checks it first.
	 */
	SpeedTestListener callback=null;
	/**
	 * Cap on playlist entries: parsing stops once more than 50 URLs are collected, so at most 51
	 * are returned.
	 */
	private int maxLines = 50;
	boolean stopped;
	/**
	 * Both counters are written by the download loops on the worker thread and read each second by
	 * SpeedTimerTask to compute the average.
	 */
	int elapsedSeconds=0;
    int receivedBytes=0;    
    String playUrl;    
    /**
     * Codes passed to SpeedTestListener.onFinish: 0 after the stream loop ends, 2 when parsing
     * gives no URL list.
     */
    public int STATUS_NORMAL_STOP=0;
    public int STATUS_FINISHED=1;
    public int STATUS_PARSE_ERROR=2;
    /**
     * Sent when the parser supplies no headers, and on every playlist segment request.
     */
    private String userAgent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.95 Safari/537.36";    
    private Runnable testTask = new SpeedTestTask(this);    
    /**
     * parseResult, parseLock and parsed form the handshake between onResult and the waiting
     * SpeedTestTask; parseResult is assigned before parsed is set under the lock.
     */
    ParseResult parseResult;
    Object parseLock = new Object();    
    boolean parsed;
    private Timer timer = new Timer();    
    /**
     * Host of the URL last opened by testUrl; parseM3u8List uses it to make entries starting with
     * "/" absolute.
     */
    private String host;
    // when the test's first download began; every stream is timed from it
    private long startTime;
    	
	/**
	 * Reporting starts at once and repeats every 1000 ms; SpeedTimerTask stays silent while
	 * elapsedSeconds is 0.
	 */
	public SpeedTester(){				
		timer.schedule( new SpeedTimerTask(this), 0, 1000);		
	}
	
	/**
	 * The reader starts right after the 7 bytes isM3u8 consumed, so its first line is the rest of
	 * the header line, which is skipped when empty. URLs collected before an IOException are still
	 * returned.
	 */
	private LinkedList parseM3u8List(InputStream inputStream,String url) {
		int len = 0;
		String item;//记录当前行的字符串
		LinkedList urls=new LinkedList();
		InputStreamReader isr=new InputStreamReader(inputStream);
		BufferedReader br = new BufferedReader(isr);		
		try {
			while(true){
				item = br.readLine();                  
				//跳过空行和以#开头的注释行
				if (item != null && item.length() != 0 && !item.startsWith("#")) {
					if (item.startsWith("http")) {
						len++;
						urls.add(item);
					} else if (item.startsWith("/")) {					
						len++;
						item="http://"+host+item;
						urls.add(item);
					} else {
						len++;
						String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
						item = baseUrl + item;
						urls.add(item);
					}
				}
				//已经读完、超过最大行数或已停止则退出
				if (item == null || len > maxLines||stopped) {
					break;
				}
			}
			inputStream.close();			
		} catch (MalformedURLException e) {
			LogUtil.info("SpeedTester", "getM3u8List MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			LogUtil.info("SpeedTester", "getM3u8List IOException");
			e.printStackTrace();
		}
		return urls;
	}
	
	/**
	 * Host is stored before the body is parsed because parseM3u8List needs it. Exceptions are
	 * logged and swallowed, so SpeedTestTask moves on to the next stream.
	 */
	void testUrl(String testUrl) {
		HashMap<String,String > headers=parseResult.getHeaders();
		try {			
			URL url = new URL(testUrl);
			host=url.getHost();
			Log.d("SpeedTester", "host:" + host);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(8000);
			if(headers!=null&&headers.size()>0){
				 Set<String> keys=headers.keySet();
				 for(String key:keys){
					 connection.setRequestProperty(key,headers.get(key));
					 LogUtil.debug("SpeedTester", "key:"+key+";value:"+headers.get(key));
				 }				
			}else{			
				connection.setRequestProperty("User-agent", userAgent);
			}
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			// isM3u8 consumes the first 7 bytes, so they are never counted in receivedBytes.
			if (this.isM3u8(inputStream)) {
				Log.d("SpeedTester", "test m3u8 file...");
				LinkedList<String> urls = parseM3u8List(inputStream, testUrl);
				this.downloadM3u8(urls);
			} else {
				Log.d("SpeedTester", "test single file...");
				this.downloadSingleFile(inputStream);
			}
		} catch (MalformedURLException e) {
			LogUtil.info("SpeedTester", testUrl+": MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			LogUtil.info("SpeedTester", testUrl+": IOException");
			e.printStackTrace();					
		}		
	}
			
	private void downloadSingleFile(InputStream inputStream){		
		Log.d("SpeedTester", "downloadSingleFile start");
		byte[] buf = new byte[512];
		int value;	
		// A startTime of 0 means no download has begun since start; the first download sets the
		// clock and all later streams are timed from it, sharing one budget.
		if(startTime==0)
			startTime=System.currentTimeMillis();
		long start=startTime;
		try {											
			while (true) {
				value = inputStream.read(buf);
				if (value == -1) break;				
				receivedBytes+=value;								
				// Whole seconds since the test's first download started, e.g. 2500 ms gives 2;
				// reading stops from 11 s onward.
				elapsedSeconds=(int) (System.currentTimeMillis()-start)/1000;				
				if(elapsedSeconds>maxSeconds||stopped)
					break;																
			}
			inputStream.close();			
			Log.d("SpeedTester", "downloadSingleFile end");			
		} catch (IOException e) {
			LogUtil.info("SpeedTester", "downloadSingleFile IOException");
			e.printStackTrace();
			try {
				inputStream.close();
			} catch (IOException ignored) {
			}
		}		
		
	}
	
	/**
	 * Downloads segments in order against the test's one clock, started by its first download. A
	 * new segment is opened only while under maxSeconds, and the current one is cut off once past
	 * it.
	 */
	private void downloadM3u8(LinkedList urls) {
		Log.d("SpeedTester", "downloadM3u8 start");
		byte[] buf = new byte[512];
		if(startTime==0)
			startTime=System.currentTimeMillis();
		long start=startTime;
		int value;
		LogUtil.info("SpeedTester", "size:"+urls.size());
		try {			
			URL url;
			HttpURLConnection urlConn;
			for (int i = 0; i < urls.size(); i++) {
				if (elapsedSeconds >= maxSeconds||stopped)
					break;
				url = new URL((String) urls.get(i));
				LogUtil.info("SpeedTester", "get item("+i+")==>" +(String)urls.get(i));
				urlConn = (HttpURLConnection)url.openConnection();							
				// Segment requests carry only the user agent, not the parser's headers.
				urlConn.setRequestProperty("User-agent", userAgent);
				urlConn.setConnectTimeout(8000);
				urlConn.connect();
				InputStream is = urlConn.getInputStream();
				// Each segment's stream is closed and its connection dropped even when a read
				// throws; that exception then ends the whole loop through the outer catch.
				try {
				while (true) {					
					value = is.read(buf);
					if (value == -1) {
						LogUtil.info("SpeedTester", "read item("+i+") end");
						break;
					}
					this.receivedBytes = this.receivedBytes + value;
					 this.elapsedSeconds = (int) (System.currentTimeMillis()-start)/1000;
					if (this.elapsedSeconds > maxSeconds||stopped)
						break;
				}
				} finally {
					is.close();
					urlConn.disconnect();
				}
				Log.d("SpeedTester", "downloadM3u8 end");
			}
		} catch (MalformedURLException e) {
			LogUtil.info("SpeedTester", "downloadM3u8 MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			LogUtil.info("SpeedTester", "downloadM3u8 IOException");
			e.printStackTrace();
		}

	}

	/**
	 * A single read of up to 7 bytes is compared with "#EXTM3U"; a short read leaves zero bytes in
	 * the buffer so the match fails, and an IOException also yields false.
	 */
	private boolean isM3u8(InputStream inputStream) {	
		String m3u8_prefix="";
		int len=0;
		byte[] tmp=new byte["#EXTM3U".length()];
		try {
			len=inputStream.read(tmp,0,"#EXTM3U".length());
			m3u8_prefix=new String(tmp);
			Log.d("SpeedTester", "M3u8_PreFix read:"+m3u8_prefix+",len="+len);						
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "#EXTM3U".equals(m3u8_prefix);
	}

	/**
	 * Counters and the clock are reset before the thread starts; the parse flags are reset by the
	 * task itself.
	 */
	public void start() {		
		stopped=false;	
		elapsedSeconds=0;
		receivedBytes=0;		
		startTime=0;
		new Thread(testTask,"TesterRunnable").start();		
	}

	public void setCallback(SpeedTestListener callback) {		
		this.callback=callback;
	}

	@Override
	public void onResult(ParseStatus status, ParserError errorType, ParseResult result, String url) {		
		if(status==ParseStatus.PARSE_FAILED) {
			Log.v("SpeedTester", "parser error, ErrorType = " + errorType);
			parseResult = null;
		} else {
			Log.v("SpeedTester", "parse success!");
			parseResult = result;
		}
		//notify parser complete
		synchronized (parseLock) {
			parsed = true;
			parseLock.notify();
		}
	}
	
	public void setPlayUrl(String playUrl){
		if(!playUrl.endsWith("&flag=.moretv")){
			this.playUrl=playUrl+"&flag=.moretv";
		}else{
			this.playUrl=playUrl;
		}						
	}
 
	/**
	 * Download loops see stopped at their next check; cancelling the timer ends speed reports for
	 * this instance.
	 */
	public void stop(){
		stopped=true;	
		timer.cancel();
		callback=null;
	}
}
