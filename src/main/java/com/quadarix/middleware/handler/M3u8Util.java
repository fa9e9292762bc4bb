package com.quadarix.middleware.handler;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

public class M3u8Util {

	
	public static int fillM3u8ToCache(String strM3u8, ChunkQueue vCache){
		
		int iTotal = 0; 
		if (vCache != null) {
			
			
			byte[] bufferTmp = strM3u8.getBytes();

			Log.i(TAG, "buffer.length :" + bufferTmp.length);
			

			vCache.reset();
			iTotal = vCache.pushData(bufferTmp, bufferTmp.length);
			vCache.pushData(null, -1);

			Log.i(TAG, " vCache.PushData :"  + iTotal + " ;vCache.GetDataSize(): " + vCache.readableBytes());

			if (iTotal != vCache.readableBytes()) {
				iTotal = 0;
			}
		}
		
		Log.i(TAG,"FillM3u8ToCache()  end : " + iTotal);
		
		return iTotal;
	}
	
	
	public static String readM3u8FromStream(String strM3u8, InputStream vInputStream) {

		Log.i(TAG, "getM3u8FromStream() ");

		StringBuffer strMsg = new StringBuffer();
		strMsg.append("");
		if (strM3u8 != null)
		{
			strMsg.append(strM3u8);
		}

		byte[] buffer = new byte[1024*512];
		int readSize = 0;
		while (true) {
			try {
				readSize = vInputStream.read(buffer, 0, buffer.length);
				if (readSize != -1) {
					strMsg.append(new String(buffer, 0, readSize));
				} else {
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}

		}
		
		return strMsg.toString();
	}
	
	
	public static  String changeM3u8ToMyServer(String strMsg, String serverIp, String urlTmp)// 修改m3u8
	{
		Log.i(TAG, "changeM3u8ToMyServer() :" + strMsg.length());
		String strRet = "";
		if (strMsg.startsWith("#EXTM3U")) {
			StringBuffer newBuffer = new StringBuffer();
			int len = strMsg.length();
			int crlf = strMsg.indexOf('\n');
			int start = 0;
			boolean next = false;

			while (crlf != -1) {
				String line = strMsg.substring(start, crlf);
				if (next) {
					if (!line.isEmpty()) {
						if (line.startsWith("http://")) {
							newBuffer.append(serverIp);
							newBuffer.append(URLEncoder.encode(line));
						} else if (line.startsWith("/")) {
							String url = urlTmp.substring(
									0,
									urlTmp.indexOf("/",
											"http://".length()) + 1);
							newBuffer.append(serverIp);
							newBuffer.append(URLEncoder
									.encode(url + line.substring(1)));
						} else {
							String url = urlTmp.substring(0, urlTmp
									.lastIndexOf("/") + 1);
							newBuffer.append(serverIp);
							newBuffer.append(URLEncoder.encode(url + line));
						}
						next = false;
					}
				} else {
					if (line.startsWith("#EXTINF")
							|| line.startsWith("#EXT-X-STREAM-INF"))
						next = true;
					newBuffer.append(line);
				}

				start = crlf + 1;
				if (start >= len)
					break;
				newBuffer.append("\n");
				crlf = strMsg.indexOf('\n', start);
			}

			if (start < len) {
				newBuffer.append(strMsg.substring(start, len));
			}
			strRet = newBuffer.toString();
		}

		return strRet;
	}
	
	private static final String TAG = "M3u8Util";
}
