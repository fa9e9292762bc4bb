/*
 * Plays media through the LibFfplay singleton onto a SurfaceView it adds to the container. The
 * constructor registers an FfplayEventHandler, so native messages come back as listener events and
 * set the video size, and FfplaySurfaceCallback attaches and detaches the surface as it changes.
 * Control calls go straight to the native player, with no state kept here; destroy releases and
 * nulls ffplay, after which the surface callback does nothing.
 */
package com.quadarix.middleware.player2;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.quadarix.ffplay.HandlerRegistry;
import com.quadarix.ffplay.LibFfplay;
import com.quadarix.middleware.load.LogUtil;
import com.quadarix.middleware.player4.HttpAgent;

public class FfplayPlayer implements PlayerEngine {
	
	/**
	 * Static, so one decode failure is seen by every instance; FfplayEventHandler clears it when
	 * an error carries decodeErrorCode.
	 */
	public static boolean decodeOk = true;
	
	static int decodeErrorCode = 256;
	
	LibFfplay ffplay = null;
	private Context context = null;
	PlayerListener listener = null;
	private FrameLayout container = null;
	private SurfaceView surfaceView = null;
	private int regionX = -1;
	private int regionY = -1;
	private int regionWidth = -1;
	private int regionHeight = -1;
	int videoWidth = 0;
    int videoHeight = 0;
    
	private boolean autoStart = true;
	HttpAgent urlInterceptor = null;
	
	
	private SurfaceHolder.Callback surfaceCallback = new FfplaySurfaceCallback(this);
	
	public FfplayPlayer(Context context, FrameLayout container, PlayerListener callback, Rect video_area){
		this.context = context;
		this.listener = callback;
		this.container = container;
		HandlerRegistry.getInstance().addHandler(new FfplayEventHandler(this));
		ffplay = LibFfplay.getInstance();
		
		surfaceView = new SurfaceView(this.context);
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Rectangle edges are inclusive: left 100 and right 739 give a width of 640.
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
		container.addView(surfaceView, layoutParams);
		surfaceView.getHolder().addCallback(surfaceCallback);
	}

	@Override
	public void start() {
		ffplay.start();
	}

	@Override
	public void setVideoRegion(int x, int y, int w, int h) {
		LogUtil.debug("FfplayPlayer","setVideoRegion x"+x+" y "+y+" w "+w+" h "+h);
		// Identical values return early and leave the layout untouched.
		if(regionX == x &&regionY == y && regionWidth == w && regionHeight == h){
			LogUtil.debug("FfplayPlayer", "setVideoRegion same return");
			return ;
		}
		regionX = x;
		regionY = y;
		regionWidth = w;
		regionHeight = h;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)surfaceView.getLayoutParams();
		// a region covering the whole container is shown full size
		if(w == container.getWidth() && h == container.getHeight()){
			// -1 equals MATCH_PARENT. A 1920x1080 region in a 1920x1080 container fills it, while
			// the stored region keeps 1920 and 1080 for the next equality check.
			w = -1;
			h = -1;
		}
		layoutParams.width = w;
		layoutParams.height = h;
		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;
		surfaceView.setLayoutParams(layoutParams);
	}

	@Override
	public void setDisplayMode(int mode, boolean forceDisplay) {
		
	}

	@Override
	public void setTime(long time) {
		// The time goes to the native player as given, with no division by 1000 as in CyberPlayer.
		ffplay.seekTo(time);
	}
	
	@Override
	public void setDataSourceInfo(HttpAgent urlInterceptor){
		this.urlInterceptor = urlInterceptor;
	}
	
	@Override
	public void setDataSource(String url, boolean useAgent, long offset){
		// Stopping first also closes the agent used by the previous source before the new URL is
		// resolved.
		stop();
		if(urlInterceptor!=null && useAgent){
			url = urlInterceptor.resolveUrl(url);
			LogUtil.debug("FfplayPlayer","doSetDataSourceAndPlay "+url+" useAgent:"+useAgent+" offset:"+offset);
		}
		ffplay.setDataSource(url);
		// The offset is passed to startPlay unconverted.
		ffplay.startPlay(offset);
	}
	
	@Override
	public void destroy(boolean removeVideoView){
		ffplay.release();
		ffplay = null;
		// The surface view is removed whatever removeVideoView says.
		container.removeView(surfaceView);
	}
	
	@Override
	public void pause(){
		ffplay.pause();
	}
	
	@Override
	public void stop(){
		ffplay.stop();
		if(urlInterceptor!=null)
			urlInterceptor.close();
	}
	
	@Override
	public long getCurrentPosition(){
		return ffplay.getCurrentPosition();
	}
	
	@Override
	public long getDuration(){
		return ffplay.getDuration();
	}
	
	@Override
	public boolean isPlaying(){
		return ffplay.isPlaying();
	}
	
	@Override
	public int getVideoStatus(){
		return 0;
	}
	
	@Override
	public EngineType getType() {
		return EngineType.INSTANCE_FFPLAY;
	}


	@Override
	public boolean isAvailable() {
		// No state is kept here, so availability simply means the native player is not playing.
		return !ffplay.isPlaying();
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
