/*
 * Downloads a URL into a local file, replacing any file already at that path, and returns whether
 * the whole body was written.
 */
package com.quadarix.middleware.media;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpUtils {
	public static boolean downloadFile(String url,String path){
		//File must not exist
		File subtitleFile = new File(path);
		// If the old file cannot be deleted, the method returns false before any network request
		// is made.
		if(subtitleFile.exists()){
			boolean result = subtitleFile.delete();//delete will free the disk space
			if(result == false){
				Log.e("HttpUtils","can not delete previous download");
				return false;
			}
		}
		//create the subFile
		try{
			subtitleFile.createNewFile();
		}catch(java.io.IOException e){
			Log.e("HttpUtils","can not create download file");
			e.printStackTrace();
			return false;
		}
		
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try{
			//HTTP GET
			URL realUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
			// A connect or read that stalls past 6000 ms throws, is caught below and makes the
			// method return false.
			connection.setConnectTimeout(6000);
			connection.setReadTimeout(6000);
		    inputStream = connection.getInputStream();
		        
			outputStream = new FileOutputStream(subtitleFile);
			byte[] buffer = new byte[4096];
	    int len = 0;
	    // The body is copied in chunks of up to 4096 bytes until read returns -1 at end of stream.
	    while((len = inputStream.read(buffer)) != -1){
	    		outputStream.write(buffer,0,len);
      }
	    inputStream.close();            
	    outputStream.close();
		}catch(Exception e){
			e.printStackTrace();
			Log.e("HttpUtils","down load subtitle error");

			return false;
		}finally{
			// Closes whatever the try block opened before it failed; on success both streams were
			// already closed above.
			if (inputStream != null) {
		        try {
		        	inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				inputStream = null;
			}
			if (outputStream != null) {
		        try {
		        	outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				outputStream = null;
			}
		}
				
		return true;
	}
}
