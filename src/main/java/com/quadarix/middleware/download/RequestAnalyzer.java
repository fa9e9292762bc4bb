/*
 * Turns an incoming HttpRequest into a DownloadRequest by classifying what it asks for and reading
 * its timing parameters. The type comes from the curExt parameter when one is given. Otherwise the
 * decoded url parameter is probed: a remote address is opened with HttpDownload and a path is read
 * from disk, and in both cases the first bytes are checked for the "#EXTM3U" playlist header.
 * Probe results are kept in SessionTypeCache, so a repeated source skips the I/O. A request whose
 * type stays -1 yields null.
 */
package com.quadarix.middleware.download;

import com.quadarix.middleware.agent.Logger;
import com.quadarix.middleware.http.DownloadRequest;
import com.quadarix.middleware.http.HttpDownload;
import com.quadarix.middleware.http2.HttpRequest;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;

/**
 * 请求分析器
 */
public class RequestAnalyzer {
		
    /**---
     * 格式化请求信息（文件类型与时长信息）
     */
    public static DownloadRequest analyze(HttpRequest request) {
    	Logger.log("RequestAnalyzer", "start analyze request ... ");
        DownloadRequest dr = null;
        int type = detectType(request);//根据路径判断request的类型，是[ts]还是[m3u8]
        // Only a recognised type (0, 1 or 2) produces a DownloadRequest; for -1 the method returns
        // null, which RequestHandler answers with a 404.
        if (type != -1){
            int duration = getDuration(request);
            int startPos = getPreDuration(request);
            dr = new DownloadRequest(request, type, duration, startPos);//这里的start为ts文件的起位置。并不是real Request的流的起位置
            Logger.log("RequestAnalyzer", "url=" + dr.getUrl());
            Logger.log("RequestAnalyzer", "startpos=" + dr.getStartPos());
            Logger.log("RequestAnalyzer", "type=" + type);
        }
        return dr;
    }
 
    
    /**---- 获取请求文件的类型
     * @return 1=m3u8, 2=ts, 0=其他, -1=未知
     */
    private static int detectType(HttpRequest request) {
        int type = -1;
        String curExt = request.getParam("curExt");
        
        // An empty curExt means no extension hint, so the source itself is probed; any non-empty
        // value other than m3u8 or ts maps to type 0 without I/O.
        if (curExt.equalsIgnoreCase(""))
        {
            String uri = URLDecoder.decode(request.getParam("url"));
            // A url that starts with neither "http" nor "/" leaves the type at -1.
            if (uri.startsWith("http")) 
            			type = detectUrlType(uri);
            else if (uri.startsWith("/")) 
            			type = detectFileType(uri);
        }
        else
        {
        	if (curExt.equalsIgnoreCase("m3u8"))
        		type = 1;
        	else if (curExt.equalsIgnoreCase("ts"))
	   	        type = 2;
        	else
        		type = 0;
        }
        
        return type;
    }

    private static int detectUrlType(final String uri) {
        int type = SessionTypeCache.getInstance().getType(uri);
        // The cache also returns -1 for a stored -1, so a source that yielded fewer than 7 bytes
        // is probed again on each request.
        if (type == -1) {
            HttpDownload hc = new HttpDownload();
            int res = hc.open(uri);
            if (res < 200 || res >= 300) {
                Logger.log("RequestAnalyzer", "getSessionType Error: Connect Fail! ===>");
            } else {
            	byte[] temp = new byte[16];
            	int readLen = 0;
				try {
					readLen = hc.read(temp, 0, temp.length);
	            	// Seven bytes is the length of "#EXTM3U"; a shorter read leaves type at -1,
	            	// and that -1 is what gets cached.
	            	if (readLen >= 7){
	            		String file = new String(temp);
	            		if(file.startsWith("#EXTM3U"))  type = 1;
	            		else						type = 0;
	            	}
	            	
	            	SessionTypeCache.getInstance().putType(uri, type);
	            	
				} catch (IOException e) {
					Logger.log("RequestAnalyzer", "IOException ! ===>" + e.getMessage());
				}
            }
            // Reached after a bad status, after a successful read and after a read that throws
            // IOException.
            hc.close();
        }
        return type;
    }
    
    private static int detectFileType(final String fileName) {
    	int type = SessionTypeCache.getInstance().getType(fileName);
    	if( type == -1 )
    	{
	    	FileInputStream fis = null;
	    	try {
	    		fis = new FileInputStream(fileName);
	        	byte[] temp = new byte[16];
	        	int readLen = fis.read(temp, 0, temp.length);
	        	if (readLen >= 7){
	        		String file = new String(temp);
	        		if(file.startsWith("#EXTM3U"))  type = 1;
	        		else						type = 0;
	        	}
	        	
	        	SessionTypeCache.getInstance().putType(fileName, type);
	        	
	    	} catch (FileNotFoundException e) {
	    		// Either exception skips putType, so the type stays -1 and nothing is cached for
	    		// this path.
	    		e.printStackTrace();
	    	} catch (IOException e) {
	    		Logger.log("RequestAnalyzer", "IOException ! ===>" + e.getMessage());
	    	} finally	{
	    		if(fis != null )
	    			try {
	    				fis.close();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    	}
    	}
    	return type;
    }

    /**---
     * 获取请求文件时长
     */
    private static int getDuration(HttpRequest req)
    {
        int duration = 0;
        String durStr = req.getParam("duration");
        // Fractional seconds are truncated, so "12.8" gives 12; an empty parameter gives 0, and a
        // non-numeric value throws NumberFormatException out of analyze.
        if(!"".equals(durStr))
        	duration = (int)Double.parseDouble(durStr);
        
        return duration;
    }
    
    /*
     *  获取ts文件起始播放时间。
     */
    private static int getPreDuration(HttpRequest req)
    {
        int preDuration = 0;
        String preDur = req.getParam("preDur");
        // preDur is the running sum of earlier segment durations that M3u8Parser writes into
        // segment URLs, truncated the same way, so "19.5" gives 19.
        if(!"".equals(preDur))
        	preDuration = (int)Double.parseDouble(preDur);
        
        return preDuration;
    }

}
