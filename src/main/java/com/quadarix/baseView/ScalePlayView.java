/*
 * Plays a PageInfo through a player control and a view manager inside this layout, switching
 * between full size and a smaller rectangle. startPlay releases any previous player, creates both
 * objects on first use, binds them to the current activity and starts playback. setScaleMode
 * resizes through the player. Getters and commands fall back to defaults when no player exists.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.baseView.play.LayoutMetrics;
import com.quadarix.model.PageInfo;
import com.quadarix.model.VoiceParams;
import com.dralavan.moa.R;

public class ScalePlayView extends RelativeLayout {
	private Context context = null;
	com.quadarix.playcontrol.BasePlayControl player = null;
	private FrameLayout playFrame = null;
	private com.quadarix.i.player.BaseViewManager renderer = null;
	private View playView = null;
	private boolean playing = false;
	OnIndexChangedListener callback = null;
	private com.quadarix.baseView.play.LayoutMetrics playRect = null;
	private boolean isLarge = true;
	/**
	 * Created on the first setScaleMode call and reused afterwards.
	 */
	private RelativeLayout.LayoutParams layoutParams = null;
	private Rect scaleRect = null;
	/**
	 * setScaleMode saves the player's mode here before forcing mode 2 for the small rectangle, and
	 * restores it at full size.
	 */
	private int savedPlayMode = 2;
	private LayoutInflater inflater = null;
	com.quadarix.playcontrol.ValueListener playerListener = new ScalePlayEventListener(this);
	private Handler handler = new ScalePlayHandler(this);
	private com.quadarix.playcontrol.PlayerStateListener stateListener = new ScalePlayControlListener(this);
	private com.quadarix.model.VoiceParams voiceParams = null;
	
	public ScalePlayView(Context context) {
		super(context);
		this.context = context;
		initState();
	}
	
	public ScalePlayView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.context = ctx;
		initState();
	}

	public ScalePlayView(Context ctx,
			AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		this.context = ctx;
		initState();
	}
	
	/**
	 * scaleRect must exist before startPlay writes into it.
	 */
	private void initState() {
		this.inflater = LayoutInflater.from(context);
		this.scaleRect = new Rect();
	}
	
	/**
	 * Shrinks to the small rectangle, then reports code 1 to the callback if set; handleBack does
	 * just this.
	 */
	final void exitScaleMode()
	{
      setScaleMode(false);
      if (callback != null){
      	callback.onIndexChanged(1);
      }
	}

	/**
	 * Empty string when there is no player or the view is in the small rectangle.
	 */
	public String getPlayerData(int whatData, Object params) {
		if (player != null && isLarge)
			return player.getCommandText(whatData, params);
		return "";
	}

	public void handleBack() {
		exitScaleMode();
	}

	public void sendCommand(String command) {
		if (player != null && isLarge)
			player.invokeKey(command);
	}

	public void setDanmuShow(boolean isShow) {
		if (player != null){
			if (isShow)
				player.onStateChanged(9);
			else
				player.onStateChanged(10);
		}
		
	}

	/**
	 * playParam must not be null. A non-null layoutRect becomes playRect and an inclusive
	 * scaleRect: offsetX 100 and width 640 give left 100 and right 739. Kid-live layout and
	 * controls are used only for quality 4 with rank 7; any other pair gets the danmu ones. The
	 * choice is made once: later calls rebind the existing renderer and player.
	 */
	public void startPlay(boolean isReportHistory, PageInfo playParam, LayoutMetrics layoutRect) {
		if (player != null)
			player.release();
		if (layoutRect != null){
			playRect = layoutRect;
			scaleRect.left = layoutRect.offsetX;
			scaleRect.top = layoutRect.offsetY;
			scaleRect.right = (layoutRect.width + layoutRect.offsetX - 1);
			scaleRect.bottom = (layoutRect.height + layoutRect.offsetY - 1);
		}
		if (renderer == null){
			if ((playParam.quality != 4) || (playParam.rank != 7)){
				playView = inflater.inflate(R.layout.view_play_danmu, this, true);
				com.quadarix.helper.ViewScaler.getInstance(context).scaleView(playView, true);
				playFrame = (FrameLayout)playView.findViewById(R.id.play_framelayout);
				renderer = new com.quadarix.i.player.DanmuViewManager();
				player = new com.quadarix.media.playcontrol.DanmuPlayControl();
			}else{
				//kid Live play
				playView = inflater.inflate(R.layout.view_play_kidlive, this, true);
				com.quadarix.helper.ViewScaler.getInstance(context).scaleView(playView, true);
				playFrame = (FrameLayout)playView.findViewById(R.id.play_framelayout);
				renderer = new com.quadarix.media.player.KidLiveViewManager();
				player = new com.quadarix.playcontrol.KidLivePlayControl();
			}
		}
		renderer.bind(NavController.getActivity(), playView, stateListener);
		if (!playParam.finished){
			com.quadarix.helper.LogReporter.getInstance().setInterviewId("");
		}
		player.bind(NavController.getActivity(), playParam, renderer, playFrame, scaleRect, playerListener);
		player.setPlayPause(true);
		player.setMenuEnabled(false);
	}

	public void stopPlayback() {
		if (player != null)
			player.pausePlayer();
	}

	/**
	 * Player and renderer objects are kept, so a later startPlay rebinds them instead of inflating
	 * again.
	 */
	public void release() {
		if (player != null){
			com.quadarix.helper.LogReporter.logDebug("ScalePlayView", "scalePlayView release");
			player.release();
		}
		if (renderer != null)
			renderer.release();
        callback = null;
	}
	
	public boolean isPlayerReady() {
		if (player != null){
			return (Boolean)player.getPlayerValue(29);
		}else
			return false;
	}

	/**
	 * With no player, every key is consumed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (player != null)
			return player.handleKeyEvent(event);
		return true;
	}

	public int getCurPlayTime() {
		if (player != null){
			return (Integer)player.getPlayerValue(32);
		}else
			return 0;
	}

	public boolean getIsLarge() {
		return isLarge;
	}

	public boolean getPlayCycleMode() {
		if(player != null)
			return player.isSubtitleEnabled();
		else
			return false;
	}

	/**
	 * 0 both when there is no player and when it reports no value.
	 */
	public int getPlayIndex() {
		if (player == null)
			return 0;
		Object value = player.getPlayerValue(23);
		if (value != null)
			return (Integer)value;
		else
			return 0;
	}

	public com.quadarix.model.PageInfo getPlayInfo() {
		if (player != null)
			return player.getPlayData();
		return null;
	}

	public int getPlaySourceIndex() {
		if (player == null)
			return 0;
		Object value = player.getPlayerValue(24);
		if (value != null)
			return (Integer)value;
		else
			return 0;
	}

	public int getTotlePlayTime() {
		if (player != null){
			return (Integer)player.getPlayerValue(33);
		}else
			return 0;
	}

	public VoiceParams getVoiceParams() {
		if (player != null)
			return player.getVoiceParams();
		else
			return new com.quadarix.model.VoiceParams();
	}

	public void setCallback(OnIndexChangedListener onIndexChangedListener) {
		callback = onIndexChangedListener;
	}

	public void setPlayCycleMode(boolean cycleMode) {
		if (player != null)
			player.setSubtitleEnabled(cycleMode);
	}

	/**
	 * Resuming uses the player's setPlayPause(true), the call startPlay uses to begin playback.
	 */
	public void setPlayPause(boolean isPause) {
		if (player != null){
			if (isPause)
				player.pausePlayer();
			else
				player.setPlayPause(true);
		}
	}

	/**
	 * Needs a player, and for the small size a playRect from an earlier startPlay. Full size uses
	 * -1 (MATCH_PARENT) for the params and for the video rect. The small size copies playRect's
	 * size and offsets into both. The menu is enabled only at full size.
	 */
	public void setScaleMode(boolean isLarge) {
		if (layoutParams == null)
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (isLarge){
			layoutParams.width = (-1);
			layoutParams.height = (-1);
			layoutParams.setMargins(0, 0, 0, 0);
			player.setVideoRect(-1, -1, -1, -1);
			player.handleSizeChanged(savedPlayMode);
		}else{
			layoutParams.width = (playRect.width);
			layoutParams.height = (playRect.height);
			layoutParams.setMargins(playRect.offsetX, playRect.offsetY, 0, 0);
			player.setVideoRect(playRect.offsetX, playRect.offsetY, playRect.width, playRect.height);		
			savedPlayMode = player.getPageMode();
			player.handleSizeChanged(2);
		}
		player.setLayoutParams(layoutParams);
		player.setMenuEnabled(isLarge);
		this.isLarge = isLarge;
		com.quadarix.helper.LogReporter.logDebug("Menu_Debug", "ScalePlayView->setScaleMode:"+ isLarge);
	}

	public void setSeek(int seekTime) {
		if(player != null)
			player.handleSeek(seekTime);
	}
}
