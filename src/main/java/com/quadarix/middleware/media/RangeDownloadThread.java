/*
 * Fetches one byte range of a URL, hashes it and reports back to a FileHashCollector. run sends a
 * GET with a Range header and follows temporary redirects. It reads up to 4096 bytes and stores
 * the hash in the collector's slot for its index. Its finally block decrements the collector's
 * pending count under the shared lock and calls finish when the count reaches zero.
 */
package com.quadarix.middleware.media;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.quadarix.middleware.player4.Md5Util;

class RangeDownloadThread extends Thread{
	final FileHashCollector collector;
	
	private String path;
	private String url;
	private long rangeStart;
	private long rangeEnd;
	private int index;

	RangeDownloadThread(FileHashCollector f,int i,long s,long e,String url,String path){
		super();
		this.collector = f;

		this.index = i;
		this.rangeStart = s;
		this.rangeEnd = e;
		this.url = url;
		this.path = path;
	}

	@Override
	public void run(){
		HttpURLConnection connection = null;
		InputStream inputStream = null;

		try{
			URL url = new URL(this.url);
			
			connection = (HttpURLConnection)url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestMethod("GET");
	    // Range bounds are inclusive, so 4096-8191 asks for exactly 4096 bytes, the size of the
	    // buffer below.
	    connection.setRequestProperty("Range", "bytes="+rangeStart+"-"+rangeEnd);
		
      // redirect
      while(connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP){
         // Only 302 responses are followed. Each hop opens a new connection, so the timeouts,
         // method and Range header are set again.
         URL redirctUrl = new URL(connection.getHeaderField("Location"));
         connection.disconnect();
         connection = (HttpURLConnection)redirctUrl.openConnection();
         connection.setConnectTimeout(5000);
         connection.setReadTimeout(5000);
		  	 connection.setRequestMethod("GET");
    		 connection.setRequestProperty("Range", "bytes="+rangeStart+"-"+rangeEnd);
      }

			inputStream = connection.getInputStream();
	
			byte[] data = new byte[4096];
			// A single read may return fewer than 4096 bytes, so reads repeat until the buffer is
			// full or the stream ends; the hash covers the whole buffer.
			int length = 0;
			int n;
			while(length < data.length && (n = inputStream.read(data, length, data.length - length)) != -1){
				length += n;
			}
			
			Log.d("FileHashUtil", "index "+index+" length "+length);
	
			// The hash always covers the full 4096-byte buffer. If fewer bytes arrived, the rest
			// stays zero.
			String hash = Md5Util.hashBytes(data);

			// This write comes before the synchronized decrement, so the lock makes it visible to
			// whichever thread calls finish. If an exception occurs first, the slot stays null.
			collector.hashes[index] = hash;

		}catch(Exception e){
			Log.w("FileHashUtil", "index "+index+" exception "+e.toString());
			e.printStackTrace();
		}finally {
			// The decrement runs whether the download succeeded or threw, so the fourth thread to
			// finish calls finish on its own thread.
			try{
				synchronized(collector.lock){
					collector.pending--;
					if(collector.pending == 0){
						collector.finish(this.path);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if(inputStream != null){
				try{
					inputStream.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			if(connection != null){
				try{
					connection.disconnect();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
