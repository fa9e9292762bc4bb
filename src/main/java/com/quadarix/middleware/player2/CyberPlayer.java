/*
 * Wraps an engine video view as a PlayerEngine: the constructor places the view in the container
 * and wires up six listener objects that share this instance's package-private fields. Control
 * calls go to a PlayerController built around CyberPlayerWorker, while the listeners update state,
 * buffering, prepared and error as engine callbacks arrive. The state field and the lock object
 * tie the two sides together: the worker waits on the lock and the listeners notify it.
 */
package com.quadarix.middleware.player2;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.baidu.cyberplayer.core.BVideoView;
import com.quadarix.middleware.load.LogUtil;
import com.quadarix.middleware.player3.CyberPlayerManager;
import com.quadarix.middleware.player4.HttpAgent;
import com.quadarix.middleware.player4.PlayerController;

public class CyberPlayer implements PlayerEngine{
	BVideoView videoView = null;
	PlayerListener listener = null;
	private Context context;
	private FrameLayout container = null;
	private PlayerController helper;
	boolean buffering = false;
	int videoWidth = 0;
	int videoHeight = 0;
	boolean prepared = false;
	/**
	 * Written by CyberErrorListener and cleared by each new play request in the worker.
	 */
	volatile boolean error = false;
	
	private int regionX = -1;
	private int regionY = -1;
	private int regionWidth = -1;
	private int regionHeight = -1;
	
	// -1 error, 1 started, 3 playing, 4 paused, 5 completed, 6 stopped
	volatile int state = 0;
	/**
	 * Monitor the worker's play loop waits on until completion, an error or a prepare after a stop
	 * changes the state and calls notify.
	 */
	final Object lock = new Object();
	/**
	 * Set by the worker's stop before stopPlayback, so completion and error callbacks caused by
	 * that stop send no events; it is reset after the next start.
	 */
	boolean stopping = false;
	HttpAgent urlInterceptor = null;
	
	BVideoView.OnCompletionListener completionListener = new CyberCompletionListener(this);
	
    BVideoView.OnErrorListener errorListener = new CyberErrorListener(this);
    
    BVideoView.OnInfoListener infoListener = new CyberInfoListener(this);
    
    BVideoView.OnPlayingBufferCacheListener bufferCacheListener = new CyberBufferCacheListener(this);
    
    BVideoView.OnPreparedListener preparedListener = new CyberPreparedListener(this);
    
    BVideoView.OnSeekCompleteListener seekCompleteListener = new CyberSeekListener(this);
    
	public CyberPlayer(Context context, FrameLayout container, PlayerListener callback, Rect video_area){
		this.context = context;
		this.listener = callback;
		
		this.container = container;
		BVideoView.setNativeLibsDirectory(CyberPlayerManager.getInstance().getNativeLibDir());
		
		BVideoView.setAKSK(CyberPlayerManager.appKey, CyberPlayerManager.secretKey);
		videoView = new BVideoView(this.context);
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Without an area the view fills the container. Area edges are inclusive, so left 0 and
		// right 1279 give a width of 1280.
		if(video_area != null){
			regionX = video_area.left;
			regionY = video_area.top;
			regionWidth = video_area.right - video_area.left + 1;
			regionHeight = video_area.bottom - video_area.top + 1;
			layoutParams.leftMargin = regionX;
			layoutParams.topMargin = regionY;
			layoutParams.rightMargin = 0;
			layoutParams.bottomMargin = 0;
			layoutParams.width = regionWidth;
			layoutParams.height = regionHeight;
		}
		container.addView(videoView,layoutParams);
		helper = new PlayerController("cybermediaPlayer helper", new CyberPlayerWorker(this));
		videoView.setVideoScalingMode(1);
		videoView.setOnCompletionListener(completionListener);
		videoView.setOnErrorListener(errorListener);
		videoView.setOnInfoListener(infoListener);
		videoView.setOnPlayingBufferCacheListener(bufferCacheListener);
		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnSeekCompleteListener(seekCompleteListener);
		// 设置缓冲信息是否显示在控件上
		videoView.showCacheInfo(false);
	}
	
	/**
	 * Forwards to the helper's pause request; in CyberPlayerWorker, pause() is the method that
	 * resumes the view and sets state 3.
	 */
	@Override
	public void start() {
		LogUtil.info("CyberMediaPlayer", "resume");
		helper.pause();	 
	}
	
	@Override
	public void setVideoRegion(int x, int y, int w, int h){
		LogUtil.debug("CyberMediaPlayer","setVideoRegion x"+x+" y "+y+" w "+w+" h "+h);
		// Identical values skip the layout pass; the right and bottom margins are left as they
		// were.
		if(regionX==x&&regionY==y&&regionWidth==w&&regionHeight==h){
			LogUtil.debug("CyberMediaPlayer", "setVideoRegion same return");
			return ;
		}
		regionX=x;
		regionY=y;
		regionWidth=w;
		regionHeight=h;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)videoView.getLayoutParams();
		layoutParams.width = regionWidth;
		layoutParams.height = regionHeight;
		layoutParams.leftMargin = regionX;
		layoutParams.topMargin = regionY;
		videoView.setLayoutParams(layoutParams);
	}

	@Override
	public void setDisplayMode(int mode, boolean forceDisplay){
		
	}
	
	@Override
	public void setTime(long time){
		if(videoView!=null)
			helper.seek(time);
	}
	
	@Override
	public void setDataSourceInfo(HttpAgent nanToHttp){
		urlInterceptor = nanToHttp;
	}
	
	@Override
	public void setDataSource(String url, boolean useAgent, long time_ms){
		// A null or empty URL is dropped before it reaches the helper.
		if(url==null||url.length()==0)
			return;
		helper.play(url, useAgent, time_ms);
	}
	
	@Override
	public void destroy(boolean removeVideoView){
		// The listeners are detached first, so engine callbacks stop reaching the shared fields
		// before the helper is released.
		videoView.setOnCompletionListener(null);
		videoView.setOnErrorListener(null);
		videoView.setOnInfoListener(null);
		videoView.setOnPlayingBufferCacheListener(null);
		videoView.setOnPreparedListener(null);
		videoView.setOnSeekCompleteListener(null);
		if(removeVideoView)
		    container.removeView(videoView);
		helper.release();
	}
	
	@Override
	public void pause(){
		LogUtil.info("CyberMediaPlayer", "pause");
		// Forwards to the helper's resume request; the worker's resume() pauses the view and sets
		// state 4.
		helper.resume();
	}
	
	@Override
	public void stop(){
		LogUtil.info("CyberMediaPlayer", "stop");
		helper.stop();
	}
	
	@Override
	public long getCurrentPosition(){
		// The view's position is multiplied by 1000, mirroring the worker's division by 1000 on
		// seek; 65 becomes 65000.
		return (videoView==null)?0:(videoView.getCurrentPosition()*1000);
	}
	
	@Override
	public long getDuration(){
		// Duration is reported only in states 2, 3 and 4; in any other state this returns 0.
		return ((videoView!=null) && (state == 2 || state == 3 || state == 4))?(videoView.getDuration()*1000):0;
	}
	
	@Override
	public boolean isPlaying(){
		return ((videoView!=null) && (state == 2 || state == 3 || state == 4))?videoView.isPlaying():false;
	}
	
	
	@Override
	public int getVideoStatus(){
		return 0;
	}
	@Override
	public EngineType getType() {
		return EngineType.INSTANCE_B_CYBER;
	}
	
	@Override
	public boolean isAvailable(){
		// Available only in state 4, which the worker's resume() sets after pausing the view.
		if(videoView!=null&&state==4)
			return true;
		return false;
	}
	
	@Override
	public int getWidth() {
		return videoWidth;
	}

	@Override
	public int getHeight() {
		return videoHeight;
	}
}
