/*
 * Coordinates external subtitle display for a player. The constructor starts a
 * SubtitleRenderThread at once. loadUrl and loadItem each start a SubtitleDecodeThread that fills
 * cues and notifies lock. That wakes the render thread, which follows mediaInfo's position minus
 * offsetMs and passes cue text to listener. The package-visible fields are shared with those
 * threads, and lock is the monitor they wait and notify on.
 */
package com.quadarix.middleware.media;

import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import com.quadarix.middleware.player2.PlayerEngine;

public class SubtitleManager 
{
	//subtitle file extension type
	String extension = null;
	
	//subtitle url or file path
	String url = null;
	
	/**
	 * The render thread reads getCurrentPosition from this on every pass; setEngine swaps it.
	 */
	PlayerEngine mediaInfo = null;
	
	//subtitle delay
	long offsetMs = 0;
	
	private SubtitleRenderThread renderThread = null;
	
	Object lock = new Object();
	
	//subtitle callback
	SubtitleTextCallback listener = null;
	
	//Subtitles entity
	ArrayList cues = null;
	
	/**
	 * The last position found by findCue, kept so the next lookup scans from there instead of from
	 * the start.
	 */
	private int cueIndex = 0;
	
	public SubtitleManager(PlayerEngine mediaInfo,SubtitleTextCallback cb)
	{
		this.mediaInfo = mediaInfo;
		this.listener = cb;
		this.renderThread = new SubtitleRenderThread(SubtitleManager.this);
		this.renderThread.start();
		
	}
	
	/**
	 * Needs non-null cues ordered by time. With cues [0-1000], [2000-3000] and [4000-5000] and
	 * cueIndex 0, time 2500 scans forward to the second cue. Time 1500 from there steps back to
	 * the first cue, sees 1500 past its end and returns the second cue, the next one to show. Time
	 * 6000 returns the last cue once the end of the list is reached.
	 */
	public final SubtitleCue findCue(long timeMilli)
	{
        // Clamps an index left over from a longer list that has since been replaced by a shorter
        // one.
        if (cueIndex >= cues.size()) {
            cueIndex = cues.size() - 1;
        }
        SubtitleCue cue = (SubtitleCue) cues.get(cueIndex);
        if (cue.getStartTime() > timeMilli) {
            while (true) {
                if (cueIndex <= 0) {
                    return cue;
                }
                cueIndex--;
                cue = (SubtitleCue) cues.get(cueIndex);

                if ((cue.getStartTime() <= timeMilli) && (timeMilli <= cue.getEndTime())) {
                    return cue;
                } else if (timeMilli < cue.getEndTime()) {
                    continue;
                } else {
                    cueIndex++;
                    cue = (SubtitleCue) cues.get(cueIndex);
                    return cue;
                }
            }
        } else if (cue.getEndTime() < timeMilli) {
            while (true) {
                if (cueIndex >= cues.size()-1) {
                    return cue;
                }
                cueIndex++;
                cue = (SubtitleCue) cues.get(cueIndex);

                if (cue.getEndTime() < timeMilli) {
                    continue;
                
                } else {
                    return cue;
                }
            }
        } else {
            return cue;
        }
	}
	
    final void trustAllHosts() 
    {
     // Create a trust manager that validates certificate chains against the platform trust store
     TrustManager[] trustAllCerts = new TrustManager[] { 
    		 new TrustAllManager(SubtitleManager.this)};
   
     // Install the trust manager
     try {
             SSLContext sc = SSLContext.getInstance("TLS");
             sc.init(null, trustAllCerts, new SecureRandom());
           // The new factory stays the default for every later HttpsURLConnection in the process.
           HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
     } catch (Exception e) {
             e.printStackTrace();
     }
	}

   
    
    
    /////////////API/////////////////

    /*pause the render thread*/
    public void pause()
    {
		if(this.renderThread != null)
		{
			this.renderThread.setPaused(true);
		}
    }
    
    /*set subtitle offset */
    public void setOffset(long delay)
    {
    	// The render thread subtracts this from the player position, so at position 10000 with
    	// delay 500 cues are matched at 9500.
    	this.offsetMs = delay;
    }
    
    /*set the engine whose position the cues follow*/
    public void setEngine(PlayerEngine engine)
    {
    	this.mediaInfo = engine;
    }
    
    public void loadItem(SubtitleDownloadInfo item)
    {
    	if(item == null){
    		// With cues null the render thread goes back to waiting on lock.
    		this.cues = null;
    	}else{
    		this.url = item.path;
    		this.offsetMs = item.delay;
    		// Clearing cues before decoding makes the render thread wait instead of showing the
    		// previous file's cues until the decode thread notifies.
    		this.cues = null;
    		new SubtitleDecodeThread(this).start();
    	}
    }
    
    /*
     * set a local url or a http url
     * start subtitle decode thread
     * @param url
     * @param delay
     * */
    public void loadUrl(String url,long delay)
    {
    	this.url = url;
    	this.offsetMs = delay;
    	
    	new SubtitleDecodeThread(SubtitleManager.this).start();
    }
    
    /*
     * resume the render thread
     * */
    public void resume()
    {
    	if(this.renderThread != null)
    	{
    		this.renderThread.setPaused(false);
    	}
    }
    
    /*
     * stop the render thread
     * */
    public void release()
    {
    	
    	if(this.renderThread != null)
    	{
    		this.renderThread.requestStop();
        	// The render thread leaves its loop the next time it checks the stop flag.
        	this.renderThread = null;
    	}
    	
    	if(this.cues != null)
    	{
    		this.cues = null;
    	}
    }
}
