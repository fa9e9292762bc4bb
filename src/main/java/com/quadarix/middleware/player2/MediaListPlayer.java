/*
 * Wraps one interchangeable playback engine behind PlayerController and adds playlist playback,
 * subtitle sessions, engine switching and video placement. Engine events pass through an
 * EventForwarder, which shares this object's playlist fields and its PlayerHandler; the handler
 * either forwards posted messages or resizes the surface. A playlist plays item by item on the
 * same engine, and seekOffset holds the summed length of the earlier items, so positions and seeks
 * cover the whole list. Every load goes through playUrlInternal, which records the url so that
 * switchPlayerType can replay it on a new engine at the same position.
 */
package com.quadarix.middleware.player2;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;
import com.quadarix.middleware.load.LogUtil;
import com.quadarix.middleware.media.SubtitleDownloadInfo;
import com.quadarix.middleware.media.SubtitleManager;
import com.quadarix.middleware.media.SubtitleTextCallback;
import com.quadarix.middleware.player3.CyberPlayerManager;
import com.quadarix.middleware.player4.CpuDetector;
import com.quadarix.middleware.player4.CpuInfo;
import com.quadarix.middleware.player4.HttpAgent;

public class MediaListPlayer implements PlayerController  {	
	/**
	 * Replaced on every switchPlayerType and set to null by destroy; EventForwarder, PlayerHandler
	 * and getCurrentPosition check for null, while the other calls expect an engine to exist.
	 */
	PlayerEngine player=null;

	SourceList playList=null;
	/**
	 * Index of the loaded playlist item; EventForwarder advances it on completion or error, and
	 * setTime jumps it to the item that holds the seek time.
	 */
	int playIndex=0;
	/**
	 * Milliseconds of the list that come before the loaded item; getCurrentPosition adds it to the
	 * engine position whenever a playlist is set.
	 */
	long seekOffset=0;	
	boolean playlistMode=false;
	
	private FrameLayout surfaceLayout=null;//external surfaceLayout for player host
	private Context context=null;
	SubtitleManager mediaSession=null;//subtitlemanager for main video
	
	private SubtitleManager secondarySession=null;

	private PlayerListener eventListener=null;
	PlayerListener listener=null;
	PlayerHandler handler=null;
	/**
	 * When true, EventForwarder drops the next completion event once; every playUrlInternal call
	 * clears it.
	 */
	volatile boolean skipComplete=false;
	
	private Rect surfaceRect=null;
	/**
	 * Mode 0 to 5 as accepted by setDisplayMode; applySurfaceSize uses it to choose the video's
	 * aspect ratio.
	 */
	private int displayMode=0;

	/**
	 * Together with useAgent, remembered by playUrlInternal so that switchPlayerType can reload
	 * the same source.
	 */
	private String currentUrl=null;

	private boolean useAgent=false;
	
	private boolean glEs2Supported = true; 
	
	private boolean ffplaySupported = true;

	/**
	 * Kept so that each engine created by switchPlayerType receives the same data source info.
	 */
	HttpAgent httpAgent=null;
	
	/**
	 * The forwarder and handler are created first so the engine gets the forwarder, and both
	 * support checks run before createPlayer because it reads them to choose a fallback.
	 */
	MediaListPlayer(EngineType type,Context context,FrameLayout surfaceLayout,PlayerListener listener,Rect initRect){
		this.context=context;
		this.surfaceLayout=surfaceLayout;
		this.listener=listener;
		this.eventListener=new EventForwarder(this);
		this.handler=new PlayerHandler(this);
		
		//check if opengl 2.0 support
		glEs2Supported = supportsGlEs2(context);
		if (!glEs2Supported){
			LogUtil.error("MediaListPlayer","this device do not support opengl es 2.0");
		}
		
		//check if cpu features and decoder support ffplay
		ffplaySupported = checkFfplaySupported(context);		
		if (!ffplaySupported){
			LogUtil.error("MediaListPlayer","this device do not support ffplay");
		}
		
		this.player=createPlayer(type, context, surfaceLayout, eventListener,initRect);
	}

	/**
	 * The Cyber request falls back to SysMediaPlayer without library support or GL ES 2.0, and the
	 * ffplay request falls back when ffplaySupported is false; a type not listed returns null.
	 */
	private PlayerEngine createPlayer(EngineType type,Context context,
			FrameLayout surfaceLayout, PlayerListener eventListener,Rect initRect) {
		PlayerEngine oldPlayer=null;
		//create instance of mediaplayer
		if(type==EngineType.INSTANCE_SYS){			
			oldPlayer=new SysMediaPlayer(context,surfaceLayout,eventListener,initRect);
			LogUtil.info("MediaListPlayer", "create SYS_INSTANCE MediaPlayer");
		}
		else if(type==EngineType.INSTANCE_B_CYBER){
			LogUtil.debug("MediaListPlayer", "request INSTANCE_B_CYBER");

			if (CyberPlayerManager.getInstance().isSupported() && glEs2Supported){
				LogUtil.debug("MediaListPlayer", "create INSTANCE_B_CYBER");
				oldPlayer=new CyberPlayer(context,surfaceLayout,eventListener,initRect);
			}
			else{				
				oldPlayer=new SysMediaPlayer(context,surfaceLayout,eventListener,initRect);	
				LogUtil.debug("MediaListPlayer", "create INSTANCE_SYS MediaPlayer");
			}
		}
		else if(type==EngineType.INSTANCE_FFPLAY){
			LogUtil.debug("MediaListPlayer", "request INSTANCE_FFPLAY");
			
			if (ffplaySupported ){
				oldPlayer=new FfplayPlayer(context,surfaceLayout,eventListener,initRect);
				LogUtil.debug("MediaListPlayer", "create INSTANCE_FFPLAY");
			}
			else{				
				oldPlayer=new SysMediaPlayer(context,surfaceLayout,eventListener,initRect);	
				LogUtil.debug("MediaListPlayer", "create INSTANCE_SYS MediaPlayer");
			}
		}
		else if(type==EngineType.INSTANCE_SOHU){			
			oldPlayer=new SohuPlayerEngine(context,surfaceLayout,eventListener,initRect);
			LogUtil.debug("MediaListPlayer", "create INSTANCE_SOHU MediaPlayer");
		}
		
		return oldPlayer;		
	}

    /**
     * Helper function to verify if the current device supports OpenGL ES 2.0
     * @param context Current activity context
     * @return true if opengl version is 2.0 or newer, false otherwise
     */
    private boolean supportsGlEs2(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

	/**
	 * Records the url and agent flag for later engine switches, and clears skipComplete so that a
	 * pending skip cannot swallow the new source's completion; offset goes to the engine as the
	 * start position.
	 */
	final void playUrlInternal(String url,boolean useAgent,long offset){
		if(player!=null){
			LogUtil.debug("MediaListPlayer", "playUrlInternal " + url + " offset is " + offset + " useAgent " + useAgent);
			this.useAgent=useAgent;
			this.currentUrl=url;
			skipComplete=false;
			player.setDataSource(url,useAgent,offset);
		}
	}
	
	void setSessionsPaused(boolean paused){
		if(paused){
			if(mediaSession!=null)
				mediaSession.pause();
			if(secondarySession!=null)
				secondarySession.pause();
		}
		else{
			if(mediaSession!=null)
				mediaSession.resume();
			if(secondarySession!=null)
				secondarySession.resume();
		}		
	}
	
    //check ffplay supported: cpu features, opengl es 2.0 and decoder
    private boolean checkFfplaySupported(Context context) {  	
    	CpuInfo cpu=CpuDetector.detect();//cpu arch check  
    	// All four conditions must hold: FPU, NEON, GL ES 2.0 and FfplayPlayer.decodeOk.
    	return cpu.fpuSupported && cpu.neonSupported && supportsGlEs2(context) && FfplayPlayer.decodeOk;
    }
	
	
	//find the real index and the real offset in the to be played media source
	private SeekInfo getSeekInfo(long time){
		// Adds up item lengths (priority times 1000) until it reaches the item whose end is at or
		// after time. Example: priorities 10 and 20 with time 15000 give item 1, 5000 ms in. A
		// time exactly on a boundary maps to the end of the earlier item. Returns null when time
		// passes the last item's end.
		LogUtil.info("MediaListPlayer","getSeekInfo:"+time);
		int i=0;
		long itemTimeAll=0;//all timing for playlist items already played
		long itemTime=0;// only for an individual item
		SeekInfo info=null;		
		for(i=0;i<playList.getSize();i++){
			if(itemTimeAll+playList.getSource(i).priority*1000>=time){
				itemTime=time-itemTimeAll;
				LogUtil.info("MediaListPlayer","getSeekInfo:item"+i+",itemtime:"+itemTimeAll+", seektime:"+itemTime);
				info=new SeekInfo(this, i, itemTime);
				break;
			}
			itemTimeAll+=playList.getSource(i).priority*1000;
		}
	
		return info;
	}


	
	//adjust with rect
	final void applySurfaceSize(){
		// Fits the video inside the target area, which is the region from setVideoRegion or else
		// the whole layout, by shrinking one side to the chosen ratio and centring the result.
		// Example for mode 0: a 1000×1000 area with a 1600×900 video gives a ratio of 1.78 above
		// 1.0, so dh becomes 562, dw stays 1000 and surfaceY is 219.
		int left = 0;
		int top = 0;
		int width = 0;
		int height = 0;
		
		if (surfaceRect != null) {//进行了ROI设置，surfaceview放到了特定区域
			left = this.surfaceRect.left;
			top = this.surfaceRect.top;
			// right and bottom are inclusive, as the engines read the rect
			width = this.surfaceRect.width() + 1;
			height = this.surfaceRect.height() + 1;
		} else {//没有进行ROI设置，surfaceview就放到init时的位置
			width = this.surfaceLayout.getWidth();
			height = this.surfaceLayout.getHeight();
		}
		int dw = width;
		int dh = height;

		int sw = this.player.getWidth();
		int sh = this.player.getHeight();

		LogUtil.debug("MediaListPlayer", "changeSurfaceSizeInternal dw " + dw + "dh " + dh
				+ " mode=" + this.displayMode);

		// A zero width or height, as for a layout that has no size yet, leaves the engine's region
		// unchanged.
		if (dw * dh == 0) {
			LogUtil.error("MediaListPlayer", "Invalid surface size");
			return;
		}

		double aspectTemp = (double) dw / (double) dh;

		// Mode 1, and any value not listed, falls to default and fills the whole area.
		switch (this.displayMode) {
		case 0: // keep the video's own aspect ratio
			if (sw > 0 && sh > 0) {
				double videoRatio = (double) sw / (double) sh;
				if (aspectTemp < videoRatio) {
					dh = (int) ((double) dw / videoRatio);
				} else {
					dw = (int) (videoRatio * (double) dh);
				}
			}
			break;
		case 2: // 16:9
			if (aspectTemp < 16.0 / 9.0) {
				dh = (int) ((double) dw / (16.0 / 9.0));
			} else {
				dw = (int) ((16.0 / 9.0) * (double) dh);
			}
			break;
		case 3: // 4:3
			if (aspectTemp < 4.0 / 3.0) {
				dh = (int) ((double) dw / (4.0 / 3.0));
			} else {
				dw = (int) ((4.0 / 3.0) * (double) dh);
			}
			break;
		// The video size is used even when it is larger than the area, and surfaceX and surfaceY
		// then turn negative.
		case 4: // original video size
			if (sw > 0 && sh > 0) {
				dw = sw;
				dh = sh;
			}
			break;
		case 5: // 2.35:1
			if (aspectTemp < 2.35) {
				dh = (int) ((double) dw / 2.35);
			} else {
				dw = (int) (2.35 * (double) dh);
			}
			break;
		default:
			break;
		}

		// Integer halving puts an odd leftover pixel on the right or bottom edge.
		int surfaceX = left + (width - dw) / 2;
		int surfaceY = top + (height - dh) / 2;

		LogUtil.debug("MediaListPlayer", "changeSurfaceSizeInternal final width/height=" + dw + "/" + dh + 
				"margin_w/margin_h=" + surfaceX + "/" + surfaceY);
		player.setDisplayMode(displayMode,false);
		player.setVideoRegion(surfaceX, surfaceY, dw, dh);
	}

	@Override
	public void start() {
		setSessionsPaused(false);
		player.start();
	}
	
	@Override
	public void setVideoRegion(int x, int y, int w, int h) {
		// Any negative argument clears the stored region so applySurfaceSize goes back to the full
		// layout; the raw values still reach the engine.
		if (x < 0 || y < 0 || w < 0 || h < 0) {
			this.surfaceRect = null;
		} else {
			// Example: (10, 20, 100, 50) is stored as Rect(10, 20, 109, 69), whose width() of 99
			// applySurfaceSize turns back into 100.
			this.surfaceRect = new Rect(x, y, x + w - 1, y + h - 1);
		}
		player.setVideoRegion(x, y, w, h);
	}

	@Override
	public void sendEvent(int event, Bundle payload) {
		// After destroy the handler is null and events are dropped; a payload goes to the listener
		// as the message's bundle.
		if(handler!=null){
			if(payload==null){
				handler.sendEmptyMessage(event);
			}
			else{
				Message msg=Message.obtain();
				msg.what=event;
				msg.setData(payload);
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void setDisplayMode(int mode,boolean immed) {
		// Out-of-range modes keep the current mode. With immed false the mode is only stored and
		// reaches the layout at the next applySurfaceSize, such as on event 500 or an engine
		// switch.
		if (mode < 0 || mode > 5) {
			LogUtil.debug("MediaListPlayer", "invalid setDisplayMode: " + mode);
			return;
		}
		this.displayMode = mode;
	
		this.player.setDisplayMode(mode,immed);
		LogUtil.debug("MediaListPlayer", "setDisplayMode:"+mode);
		if(immed)
			this.applySurfaceSize();
	}

	@Override
	public void setTime(long time) {
		if(player!=null){
			LogUtil.info("MediaListPlayer", "setTime"+time);
			//if the seek time is beyond the playlist offset there is no suitable playIndex
			if(playList!=null){								
				// Times after playList.getOffset() are ignored without any action.
				if(time<=playList.getOffset()){
					SeekInfo si=getSeekInfo(time);//find the source that contains the seek time
					if(si!=null){
						LogUtil.debug("MediaListPlayer", "playindexnow:"+playIndex+", seek index:"+si.index+",seektime:"+si.seekTime);
						// Inside the loaded item a plain engine seek is enough; any other item
						// needs its url loaded at the offset inside it.
						if(this.playIndex==si.index){
							player.setTime(si.seekTime);							
						}
						else{
							//tell media list seek with offset
							this.playIndex=si.index;
							// This equals the summed length of the earlier items; in the
							// getSeekInfo example, 15000 minus 5000 gives a seekOffset of 10000.
							this.seekOffset=time-si.seekTime;						
							
							boolean needPause=false;
							// isAvailable is read before the reload, and when it was true pause()
							// is called after the new source is set.
							if(player.isAvailable())
								needPause=true;
							
							playUrlInternal(playList.getSource(playIndex).url, false, si.seekTime);							
							if(needPause)
								this.pause();
						}
					}
				}
			}
			else
				player.setTime(time);
		}
	}
	
	@Override
	public void attachSession(SubtitleDownloadInfo info, SubtitleTextCallback cb) {

		// Only the first callback is used. Later calls reuse the existing SubtitleManager with its
		// original callback; switchPlayerType hands it each new engine.
		if (mediaSession==null)
			mediaSession=new SubtitleManager(player, cb);
		// Each item is loaded into the same manager, which keeps the callback from the first call.
		mediaSession.loadItem(info);
	}
	
	@Override
	public void switchPlayerType(EngineType type) {
		// Requesting the current type does nothing, and the refusals below also leave the running
		// engine untouched.
		if(player.getType()==type){
			return;
		}
		
		if (type == EngineType.INSTANCE_B_CYBER && !this.glEs2Supported) {
			LogUtil.debug("MediaListPlayer", "switchType to MediaPlayerType.INSTANCE_B_CYBER fail");
			return;
		} 
		
		if (type == EngineType.INSTANCE_FFPLAY && !this.glEs2Supported) {
			LogUtil.debug("MediaListPlayer", "switchType to MediaPlayerType.INSTANCE_B_CYBER fail");
			return;
		} 
		
		
		//release unused resources
		LogUtil.debug("MediaListPlayer", "switchType to:"+type);	
		// This is read before stop and is the engine's own position, without seekOffset, because
		// only the current item is reloaded and playIndex and seekOffset stay valid.
		long currentPosition=this.player.getCurrentPosition();
		this.setSessionsPaused(true);
		this.player.stop();
		// The old engine is stopped and destroyed before the new one is built on the same surface
		// layout.
		this.player.destroy(true);
		
		//create player
		this.player=createPlayer(type,context,surfaceLayout,eventListener,surfaceRect);
		// Rebinding keeps subtitles synced to the new engine; the agent info and the surface fit
		// are then reapplied.
		if(mediaSession!=null)
			mediaSession.setEngine(this.player);
		this.player.setDataSourceInfo(this.httpAgent);
		this.applySurfaceSize();
		//ensure url not empty is needed to call playUrlInternal
		if(this.currentUrl!=null&&this.currentUrl.length()>0){
			this.playUrlInternal(this.currentUrl, this.useAgent, currentPosition);
			// Message 103 goes through the handler's default branch to the upper listener.
			this.handler.sendEmptyMessage(103);//now on buffering state
		}
	}
	
	@Override
	public void setPlayList(SourceList srcList) {
		if(srcList==null)
			this.sendEvent(109, null);			
		else{
			this.playlistMode=true;
			playList=srcList;
			playIndex=0;
			seekOffset=0;
			// The list must hold at least one item, because item 0 is loaded without a size check.
			playUrlInternal(playList.getSource(0).url, false, 0);
		}
	}

	@Override
	public void setDataSourceInfo(HttpAgent info) {
		this.httpAgent=info;
		player.setDataSourceInfo(info);
	}

	@Override
	public void playUrlAt(String url, long time, SubtitleTextCallback cb) {
		if(mediaSession==null)
			mediaSession=new SubtitleManager(player, cb);
		
		mediaSession.loadUrl(url, time);
	}
	
	@Override
	public void setDataSource(String filePath, boolean background, long offset) {
		// seekOffset is not reset here; clearing playList is enough, because getCurrentPosition
		// adds seekOffset only while a playlist is set.
		this.playlistMode=false;
		this.playList=null;
		this.playUrlInternal(filePath, background, offset);
	}

	@Override
	public void destroy(boolean saveLastFrame) {
		// The engine is destroyed first and the field set to null, so later events from it are
		// dropped by EventForwarder and PlayerHandler.
		this.player.destroy(saveLastFrame);
		this.player=null;
		
		if (mediaSession!=null){
			mediaSession.release();
			mediaSession=null;
		}
		
		if (this.secondarySession!=null){
			this.secondarySession.release();
			this.secondarySession=null;
		}
		
		this.eventListener=null;
		this.handler=null;
	}
	
	@Override
	public void pause() {
		this.setSessionsPaused(true);
		this.player.pause();
	}

	
	@Override
	public void setSessionTime(long time)
	{
			if(mediaSession!=null)
				mediaSession.findCue(time);
	}
	
	@Override
	public void stop(){
		this.player.stop();
	}
	
	@Override
	public long getCurrentPosition(){
		// In playlist mode, the earlier items' length is added, so the position covers the whole
		// list.
		return player==null?0:( (playList!=null)?(seekOffset+player.getCurrentPosition()):player.getCurrentPosition());
	}
	@Override
	public long getDuration() {
		// In playlist mode, the list's offset field is reported as the total duration.
		return playlistMode&&playList!=null?playList.offset:this.player.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public int getVideoStatus() {
		// Reports the stored display mode.
		return this.displayMode;
	}
	
	@Override
	public EngineType getType() {
		return this.player.getType();
	}
	
	@Override
	public boolean isAvailable() {
		return this.player.isAvailable();
	}

	@Override
	public int getWidth() {
		return this.player.getWidth();
	}

	@Override
	public int getHeight() {
		return this.player.getHeight();
	}
}
