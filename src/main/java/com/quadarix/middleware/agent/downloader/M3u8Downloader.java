/*
 * Serves a remote playlist through the agent proxy. It first looks for a cached playlist under URL
 * plus start position. On a miss it fetches the URL, parses a 2xx body as a master playlist and
 * rewrites its entries to go through the proxy. Incomplete playlists are cached for later
 * requests. Responses download() cannot get from fetchPlaylist fall back to a bare 404.
 */
package com.quadarix.middleware.agent.downloader;

import com.quadarix.middleware.agent.AgentManager;
import com.quadarix.middleware.agent.Logger;
import com.quadarix.middleware.http.HttpRequester;
import com.quadarix.middleware.http.HttpResult;
import com.quadarix.middleware.http.HttpUtil;
import com.quadarix.middleware.m3u8.M3u8Parser;
import com.quadarix.middleware.m3u8.Playlist;
import com.quadarix.middleware.http2.HttpResponse2;

import java.io.IOException;

public class M3u8Downloader extends SimpleDownloader {
	
	@Override
	public void download() {
		HttpResponse2 r = null;
		
		Logger.log("M3u8Downloader", "start download=>"+ request.getUrl());
		r = fetchPlaylist();
		if(r != null) {
			request.respond(r);
		} else {
			request.respondWithStatus(404);
		}
	}
	
	public HttpResponse2 fetchPlaylist() {
		
		HttpResponse2 result = null;
		
		Logger.log("M3u8Downloader", "Get M3U81 file :"+ request.getStartPos());
		
		HttpResult tmp = null;
		String tmpStr = null;
		Playlist old = M3u8Cache.getInstance().get(request.getUrl() + request.getStartPos());
		if(old != null) {
			Logger.log("M3u8Downloader", "Get M3U81 file ========== use old parser info");
			tmpStr = old.toString();
			// A cache hit rebuilds the response from the stored playlist without any network
			// request.
			result = HttpUtil.buildResponseWithType(old.getPosition(), tmpStr, old.getUrl());
		} else {
			Logger.log("M3u8Downloader", "Get M3U81 file ========== use new parser info");
			try {
				HttpRequester h = new HttpRequester();
		
				tmp = h.request(request.getUrl(), request.getStartPos(), 10000);
				
				// A null result or a non-2xx status, such as 301, leaves result null, so
				// download() sends a bare 404.
				if(tmp != null && tmp.getStatusCode() >= 200 && tmp.getStatusCode() < 300 ) {
					String proxy = AgentManager.getInstance().getProxyUrl() + "&url=";
					// The response's own URL is passed as the base, so relative entries resolve
					// against where the content actually came from.
					Playlist play = M3u8Parser.parseMasterPlaylist(tmp.getContent(), tmp.getUrl(), proxy, tmp.getContentType(), tmp.getStatusCode());
					if(play != null) {
						tmpStr = play.toString();
						
						if(!play.isComplete()) {
							M3u8Cache.getInstance().put(request.getUrl() + request.getStartPos(), play);
						}
						
						result = HttpUtil.buildResponseWithType(tmp.getStatusCode(), tmpStr, play.getUrl());
					} else {
						// Reached when the body did not parse as a playlist; the error text goes
						// out as the 404 body.
						result = HttpUtil.buildResponse(404, "Get M3u8 Error: ParserString Error!");
					}
				}
			
			} catch (IOException e) {
				result = HttpUtil.buildResponse(404, "Get M3u8 Error : IOException!");
			}
		}
		
		Logger.log("M3u8Downloader", "Get M3U81 file end");
		return result;
	}
}
