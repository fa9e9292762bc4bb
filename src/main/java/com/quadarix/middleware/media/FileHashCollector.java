/*
 * Samples four 4096-byte ranges of a remote file, hashes each range on its own thread and reports
 * the hashes joined by semicolons. requestHashes builds the download URL and starts one
 * RangeDownloadThread per range. Each thread stores its hash in hashes and decrements pending
 * under lock. The thread that brings pending to zero calls finish, which passes the joined list,
 * or null if any slot is empty, to the callback.
 */
package com.quadarix.middleware.media;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class FileHashCollector {
	String[] hashes = new String[4];
	Object lock = new Object();
	int pending = 4;
	private HashCallback callback = null;
	
	FileHashCollector(HashCallback cb){
		this.callback = cb;
	}
	
	final void finish(String filePath){
		if(this.callback != null){
			String hashList = "";
			// Slots are joined in index order, not completion order, e.g. "h0;h1;h2;h3". The first
			// empty slot reports null instead.
			for(int i = 0;i <4;i++){
				if(hashes[i] != null){
					hashList += hashes[i];
					if(i < 3){
						hashList += ";";
					}
				}else{
					Log.d("FileHashUtil", "get hash failed");
					this.callback.onHashes(filePath, null);
					return;
				}
			}
			this.callback.onHashes(filePath, hashList);
		}
	}
	
	public void requestHashes(String key,String filePath,long length){
		//url
		String encodedPath = filePath;
        try {
            encodedPath = URLEncoder.encode(filePath, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
		String url = "https://d.pcs.baidu.com/rest/2.0/pcs/file?"
				+ "method=download"
				+ "&access_token="+key
				+ "&path=" +encodedPath;
		
		Log.d("FileHashUtil","BCS download path is"+encodedPath);
		
		// Below 8192 bytes no thread starts, so the callback is never called for this file.
		if(length < 8192){
			Log.e("FileHashUtil","length is too short:"+encodedPath);
			return;
		}
		
		// For length 30000 the ranges start at 4096, 20000, 10000 and 21808, and each spans 4096
		// bytes.
		long[] offsets = new long[4];
		offsets[3] = length - 8192;
		offsets[2] = length/3;
		offsets[1] = length/3*2;
		offsets[0] = 4096;

		for(int i = 0;i < 4;i++){
			hashes[i] = null;//try clear
			RangeDownloadThread thread = 
					new RangeDownloadThread(FileHashCollector.this,i,offsets[i],offsets[i]+4096-1,url,filePath);
			thread.start();
		}
	}
}
