package com.quadarix.middleware.handler;

import android.content.Context;
import android.os.Handler;

import com.iflytek.xiri.inside.tv.TV;
import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.playback.PlaybackState;
import com.quadarix.middleware.playback.ResponseBuilder;
import com.quadarix.middleware.playback.StatusCallback;
import com.quadarix.j.LocalHttpServer;

public class RemoteService {
	static StatusCallback	callback		= null;

	static Context  	context  	    = null;
	static ParseResult	parsedData		= null;
	static ResponseBuilder errorListener= null;
	static String 		message 		= "";
	
	static String		lastData		= "";
	static Boolean		initialized		= false;
	
	static WatchdogThread proxyServer 	= null;
	private static StatusCallback  disconnectCallback = new DisconnectCallback();
	
	static TV.IDataListener dataListener = new DataListener();

	
	static Handler  messageHandler	= new MessageHandler();		
		
	static String mimeTypeOf(String filename)
	{
		String mime_type					= null;
		
		if (filename.endsWith("png") || filename.endsWith("jpg")) {
			mime_type = "image/png";
		} else if (filename.endsWith("mp4") || filename.endsWith("flv") || filename.endsWith("ts") || filename.endsWith("lzp")) {
			mime_type = "application/octet-stream";
		} else if (filename.endsWith("js")) {
			mime_type = "application/x-javascript";
		} else if (filename.endsWith("css")) {
			mime_type = "text/css";
		}
		
		return mime_type;
	}
	
	//annotation [[ with this api registered, client can communite with this center services ]]
	public static void registerHandlers() {
		LocalHttpServer.getInstance().registerHandler("heartbeat", 		new PlayStatusHandler());
		LocalHttpServer.getInstance().registerHandler("ping", 			new PingHandler());
		LocalHttpServer.getInstance().registerHandler("pushplay", 		new PushPlayHandler());
		LocalHttpServer.getInstance().registerHandler("PlayPushUrl", 	new PlayPushUrlHandler());
		LocalHttpServer.getInstance().registerHandler("playControl", 	new PlayControlHandler());
		
		LocalHttpServer.getInstance().registerHandler("wxConnect",		new WxConnectHandler());
		LocalHttpServer.getInstance().registerHandler("wxPlay",			new WxPlayHandler());
		LocalHttpServer.getInstance().registerHandler("wxPlayControl",	new OperateHandler());
		
		LocalHttpServer.getInstance().registerHandler("proxy", 			new NetDataHandler());
		LocalHttpServer.getInstance().registerHandler("toPlay", 		new ToPlayHandler());
		LocalHttpServer.getInstance().registerHandler("GetPairCode", 	new UuidHandler());
		LocalHttpServer.getInstance().registerHandler("GetToken", 		new GetTokenHandler());
		LocalHttpServer.getInstance().registerHandler("toconnection", 	new TokenHandler());
		LocalHttpServer.getInstance().registerHandler("urlParser",		new PageRedirectHandler());
		
		LocalHttpServer.getInstance().registerHandler("listInfo", 		new SettingsHandler());
		LocalHttpServer.getInstance().registerHandler("getLogcat", 		new LogcatStreamHandler());
		LocalHttpServer.getInstance().registerHandler("doCmd", 			new LogcatHandler());
		LocalHttpServer.getInstance().registerHandler("disconnect",		new DisconnectHandler());

		LocalHttpServer.getInstance().registerHandler("remoteApi",		new RunningInfoHandler());
		LocalHttpServer.getInstance().registerHandler("getParse",       new PageLoadHandler());		
		LocalHttpServer.getInstance().registerHandler("upload", 		new UploadHandler());
		LocalHttpServer.getInstance().registerHandler("unInstall", 		new PackageLaunchHandler());
		
		LocalHttpServer.getInstance().registerHandler("event", 			new JsEventHandler());
		LocalHttpServer.getInstance().registerHandler("getPic", 		new PicHandler());
		LocalHttpServer.getInstance().registerHandler("index", 			new LocalResourceHandler());
	}
	
	public static void setContext(Context context)
	{
		RemoteService.context = context;
	}
	
	public static void setErrorListener(ResponseBuilder error)
	{
		RemoteService.errorListener = error;
	}
	
	//API:
	public static void setCallback(StatusCallback callback)
	{
		RemoteService.callback = callback;
		PlaybackState.setCallback(disconnectCallback);
		initialized = false;
	}
}
