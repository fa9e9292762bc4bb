/*
 * Serves a playlist stored as a local file. It reads the whole file as UTF-8 and parses it as a
 * media playlist, using the file's folder as the base and the agent proxy URL as a prefix. It then
 * answers the request with the rewritten playlist text. Playlists that are not complete are stored
 * in M3u8Cache under URL plus start position, the same key the remote downloader looks up.
 */
package com.quadarix.middleware.agent.downloader;

import com.quadarix.middleware.agent.AgentManager;
import com.quadarix.middleware.agent.Logger;
import com.quadarix.middleware.http.HttpUtil;
import com.quadarix.middleware.m3u8.M3u8Parser;
import com.quadarix.middleware.m3u8.Playlist;
import com.quadarix.middleware.http2.HttpResponse2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class LocalM3u8Downloader extends SimpleDownloader {
	
	@Override
	public void download() {
		HttpResponse2 r = null;
		
		Logger.log("LocalM3u8Downloader", "start download=> "+ request.getUrl());
		r = fetchPlaylist();
		if(r != null) {
			request.respond(r);
		} else {
			// A null result, which happens when the parser returns null, becomes a bare 404.
			request.respondWithStatus(404);
		}
	}
	
	public HttpResponse2 fetchPlaylist() {
		
		FileInputStream stream = null;
		HttpResponse2 result = null;
		
		Logger.log("LocalM3u8Downloader", "Get M3U81 file :"+ request.getStartPos());
		
		String tmpStr = null;
		Logger.log("LocalM3u8Downloader", "Get M3U81 file ========== use new parser info");
		try {
			String path = request.getUrl();
			stream = new FileInputStream(path);
	
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			int readLen = 0;
			byte[] buffer = new byte[1024]; 
			
			// Copies 1 KB at a time until read returns 0 or -1.
			while ((readLen = stream.read(buffer)) > 0) 
			{ 
				bao.write(buffer, 0, readLen); 
			} 

			tmpStr = bao.toString("utf-8");
			
			stream.close();	
			bao.close();
			
			int code = 200;
			// The trailing "&url=" lets the parser append each entry's location as the proxy's url
			// parameter.
			String proxy = AgentManager.getInstance().getProxyUrl() + "&url=";
			
			// Keeps everything up to and including the last '/', so "/data/a/list.m3u8" gives
			// "/data/a/". A path with no '/' gives "".
			String folder = path.substring(0, path.lastIndexOf('/') + 1);
			
			Logger.log("LocalM3u8Downloader", "folder " + folder);
			
			String ctype = "application/octet-stream";
			Playlist play = M3u8Parser.parseMediaPlaylist(tmpStr, folder, proxy, ctype, 200);

			if(play != null) {
				tmpStr = play.toString();
				Logger.log("LocalM3u8Downloader", "content" + tmpStr);
				
				if(!play.isComplete()) {
					M3u8Cache.getInstance().put(request.getUrl() + request.getStartPos(), play);
				}
				
				// The file's code is always 200, since no server status exists for a local read.
				result = HttpUtil.buildResponseWithType(code, tmpStr, play.getUrl());
			}
			
		} catch (IOException e) {
					// A read failure still produces a response object, so download() sends this
					// 404 body rather than the bare 404.
					result = HttpUtil.buildResponse(404, "Get M3u8 Error : IOException!");
		}
		
		Logger.log("LocalM3u8Downloader", "Get M3U81 file end");
		return result;
	}
}
