/*
 * Holds process-wide state for pages opened from outside the app. It turns a query string into a
 * page index plus a PageInfo, records play state, tracks open activities, relays remote-control
 * keys and tears the app down. parseAndSetParams stores the parsed PageInfo for getPlayParams,
 * while setPlayState, markRestart and reset move playState and started. exitApp stops services and
 * then calls exitProcess, which finishes every registered activity before killing the process.
 */
package com.quadarix.helper;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.middleware.Core;
import com.quadarix.model.IndexedItem;
import com.quadarix.model.PageInfo;

import java.util.ArrayList;

//外部启动帮助类
public class ActivityHelper 
{
	/**
	 * Lazily creates one shared instance on first use and returns it afterwards.
	 */
	public static ActivityHelper getInstance()
	{
		if (instance == null)
			instance = new ActivityHelper();
		return instance;
	}
	
	//页面类别解析
	public static int parsePageType(String page)
	{
		// Unknown names fall back to 1; for example "history" gives 7 and "kids" gives 1. A null
		// page throws on equals.
		int p = 1;
		if (page.equals("list"))
			p = 2;
		else if (page.equals("search"))
			p = 5;
		else if (page.equals("detail"))
			p = 4;
		else if (page.equals("subject"))
			p = 15;
		else if (page.equals("live") || page.equals("syncLive"))
			p = 16;
		else if (page.equals("syncPlay")  || page.equals("play"))
			p = 8;
		else if (page.equals("history"))
			p = 7;
		else if (page.equals("sports"))
			p = 23;
		else if (page.equals("danmu"))
			p = 20;
		else if (page.equals("webPage"))
			p = 18;
		else if (page.equals("setting"))
			p = 10;
		else if (page.equals("danmuplay"))
			p = 21;
		else if (page.equals("actor"))
			p = 6;
		else if (page.equals("app"))
			p = 28;

		return p;
	}
	
	//url参数解析
	public static IndexedItem parseUrlParams(String urlParams)
	{
		IndexedItem ii = new IndexedItem();
		ii.item = new PageInfo();
		ii.index = -1;
		
		// Pairs are split on & and then on =; "a=b=c" keeps only b, and "key=" splits to a single
		// part and is skipped because split drops trailing empty strings.
		String[] pairs = urlParams.split("&");
		ii.item.reset();
        for(int i = 0; i < pairs.length; i++)
        {
        	String[] keyValue = pairs[i].split("=");
        	if(keyValue.length > 1)
        	{
        		if(keyValue[0].equals("page"))
        		{
        			ii.index = parsePageType(keyValue[1]);
        			// Besides the index, sync pages set isFavorite, and danmuplay sets quality 1.
        			if(keyValue[1].equals("syncPlay") || keyValue[1].equals("syncLive"))
        				ii.item.isFavorite = true;
        			else if(keyValue[1].equals("danmuplay"))
        				ii.item.quality = 1;
        		}
        		else if(keyValue[0].equals("contentType"))
        		{
        			ii.item.title = keyValue[1];
        		}
        		else if(keyValue[0].equals("sid"))
        		{
        			ii.item.cover = keyValue[1];
        		}
        		else if(keyValue[0].equals("keyword"))
        		{
        			ii.item.shareUrl = keyValue[1];
        		}
        		else if(keyValue[0].equals("searchFlag"))
        		{
        			// Integer.parseInt throws NumberFormatException on a non-numeric value and it
        			// leaves this method; the same holds for linkType and flag.
        			if(keyValue[1] != null)
        				ii.item.playCount = Integer.parseInt(keyValue[1]);
        		}
        		else if(keyValue[0].equals("channelName"))
        		{
        			if (!TextUtils.isEmpty(keyValue[1]))
        			{
        				// A known station name is replaced by its mapped value in cover; an
        				// unknown one is kept unchanged in shareUrl.
        				String channel = (String) DataManager.getInstance().getStationMap().get(keyValue[1]);
        				if (channel != null)
        					ii.item.cover = channel;
        				else
        					ii.item.shareUrl = keyValue[1];
        			}
        		}
        		else if(keyValue[0].equals("linkType"))
        		{
        			ii.item.rank = Integer.parseInt(keyValue[1]);
        		}
        		else if(keyValue[0].equals("title"))
        		{
        			ii.item.author = keyValue[1];
        		}
        		else if(keyValue[0].equals("beginTime"))
        		{
        			ii.item.shareTitle = keyValue[1];
        		}
        		else if(keyValue[0].equals("endTime"))
        		{
        			ii.item.shareCover = keyValue[1];
        		}
        		else if(keyValue[0].equals("flag"))
        		{
        			ii.item.playCount = Integer.parseInt(keyValue[1]);
        		}
        	}
        }
        
        //根据index对数据再次进行处理
        if (ii.index == 15)
        	ii.item.cover = ii.item.shareUrl;
        else if (ii.index == 16)
        	ii.item.title = "live";
        else if (ii.index == 23)
        {
	        // title must not be null here; an empty one becomes "sports".
	        if (ii.item.title.length() == 0)
	        	ii.item.title = "sports";
	    }
        else if (ii.index == 2 && ii.item.title.equals("kids"))
        {
        	ii.index = 30;
        }
        else if (ii.index == 21 && ii.item.rank == 24)
        {
        	// A danmuplay page with linkType 24 ends with rank 7 and title "live".
        	ii.item.rank = 7;
        	ii.item.title = "live";
        }
        
		return ii;
	}
	
	public int parseAndSetParams(String urlParams)
	{
		IndexedItem ii = parseUrlParams(urlParams);
		playParams = ii.item;
		// A query without a page pair leaves -1, which becomes the default page 1.
		if (ii.index == -1)
			ii.index = 1;
		return ii.index;
	}
	
	public void setPlayState(int ps)
	{
		// started stays true until reset(), which lets markRestart tell a replay from a first
		// start.
		started = true;
		playState = ps;
		LogReporter.getInstance().enterThirdParty(ps);
	}
	
	public void setContext(Context ctx)
	{
		context = ctx;
	}
	
	public void setReady(boolean v)
	{
		ready = v;
	}
	
	//将activity加入队列
	public void registerActivity(boolean reg, Activity a)
	{
		if (reg)
		{
			// Registering ignores duplicates, and unregistering an activity that is not present
			// does nothing.
			if (!activities.contains(a))
				activities.add(a);
		}
		else
		{
			if (activities.contains(a))
				activities.remove(a);
		}
	}
	
	//退出进程
	public void exitProcess(int code)
	{
		LogReporter.logDebug(tag, "recv exitLog back:" + code);
		
		//释放资源
		Core.unInit(context);
		//释放资源
		ImageLoader.getInstance().destroy();
		ActivityTracker.stop();
		SoundPlayer.warmUp();
		
		 if (NavController.getActivity() != null)
			 NavController.getActivity().finish();
		
		// Registered activities are finished before killProcess because nothing after that call
		// runs.
		finishActivities();
		//关闭进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public boolean isReady()
	{
		return ready;
	}
	
	//复位
	public void reset()
	{
		playState = 0;
		started = false;
		LogReporter.getInstance().setUploadEnabled(true);
	}
	
	public void handleRemoteKeyEvent(String keyStr)
	{
		LogReporter.logDebug(tag, "RemoteControlKeyEvent code:" + keyStr);
		if (keyStr.equals("volumeDown"))
		{
			((AudioManager) NavController.getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}
		else if (keyStr.equals("volumeUp"))
		{
			((AudioManager) NavController.getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		}
		else if (keyStr.equals("Home"))
		{
			// At level 1 Home is ignored; at any other level it goes back to home.
			switch (NavController.getCurrentLevel())
			{
			case 1:
				break;
			default:
				NavController.backToHome();
				break;
			}
		}
		else
		{
			// Other keys are replayed into the current activity as a down then an up event; for
			// Enter the key state is cleared both before and after the pair.
			if("Enter".equals(keyStr))
			{
				NavController.clearKeyState();
			}
			NavController.getActivity().dispatchKeyEvent(CallBackHelper.getInstance().createKeyEvent(KeyEvent.ACTION_DOWN, keyStr));
			NavController.getActivity().dispatchKeyEvent(CallBackHelper.getInstance().createKeyEvent(KeyEvent.ACTION_UP, keyStr));
			if("Enter".equals(keyStr))
			{
				NavController.clearKeyState();
			}
		}
	}
	
	//标记是否为重播事件
	public void markRestart()
	{
		// Only a started session is marked as a replay; otherwise playState is left as it is.
		if (started)
			playState = 1;
	}
	
	public boolean isStarted() { return started;}
	public int getPlayState(){ return playState;}
	public PageInfo getPlayParams() { return playParams;}
	public void exitApp()
	{
		LogReporter.logDebug(tag, "exit app");
		// The net listener, timers and float window are stopped and the stay report is sent before
		// exitProcess(0) ends the process.
		Core.stopNetStateListener(context);
		AppSettings.getInstance().releaseContext();
		DataManager.getInstance().cancelTimer();
		FloatWindowManager.getInstance(context).hide();
		ReservationManager.stopTimer();
		LogReporter.getInstance().reportAppStay(false);
		exitProcess(0);
	}
	
	public void finishActivities()
	{
		// Activities are finished in registration order; the list itself is not emptied.
		for(int i = 0; i < activities.size(); i++)
		{
			((Activity)activities.get(i)).finish();
		}
	}
	
	private IndexListener indexListener = new ExitCallback(this);
	
	private int playState = 0;
	private boolean started = false;
	private PageInfo playParams = null;
	private Context context = null;
	private ArrayList activities = new ArrayList();
	private boolean ready = false;
	
	private static ActivityHelper instance = null;
	private String tag = "ActivityHelper";
}
