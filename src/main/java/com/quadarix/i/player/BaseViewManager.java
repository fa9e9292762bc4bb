/*
 * Base controller for the player's overlay views. bind stores the context and player listener, and
 * findViews looks up the menu, volume, progress, tip and layout views from a root view and
 * attaches listeners. Callers then drive it through handleCommand for show and hide codes,
 * handleMessage for values keyed by a message code, and setters for time, buffer and icons.
 * switchTempProgress animates the state icon between its full and small positions. Many methods
 * have empty bodies or return false or null, and release detaches the listeners again.
 */
package com.quadarix.i.player;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.baseView.OnItemSelectedListener;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.play.PlaybackCallback;
import com.quadarix.baseView.play.PlayProgressView;
import com.quadarix.baseView.play.VolumeChangeListener;
import com.quadarix.baseView.play.VolumeControlView;
import com.quadarix.model.Callback;
import com.quadarix.model.DetailInfo;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.LogReporter;
import com.quadarix.playcontrol.PlayerStateListener;
import com.quadarix.playcontrol.RightTopView;
import com.quadarix.playcontrol.RightTopViewManager;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class BaseViewManager {
	public Context context=null;
	public PlayMenuView menuView=null;
	public TextView tipText=null;
	public ImageView tipLogo=null;
	public ImageView cycleModeIcon=null;
	public ImageView shadeView=null;
	/**
	 * Changed only by setFullscreen, and separate from fullscreen, which message 101 sets.
	 */
	public boolean controlsVisible=true;
	public PlayerStateListener playCallback=null;
	public VolumeControlView volumeView=null;
	
	private PlayProgressView progressView=null;
	private RelativeLayout controlLayout=null;
	private RelativeLayout tempProgressLayout=null;
	private RelativeLayout controlViewLayout=null;
	
	private ImageView definitionIcon=null;
	private TextView totalTimeText=null;
	private TextView detailInfoText=null;	
	private ProgressBar tempProgressBar=null;
	
	private ImageView iconFlagView=null;
	ExitPageTimeView timeView=null;
	ImageView muteFlagView=null;
	
	private boolean inTempMode=false;
	boolean animating=false;
	/**
	 * Becomes false when the layout params from message 101 have a non-zero left or top margin.
	 */
	protected boolean fullscreen=true;
	
	/**
	 * Each listener and top-right view below is built with a reference to this manager.
	 */
	public OnItemSelectedListener menuClickListener=new PlayOptionListener(this);
    private PlaybackCallback progressListener=new ProgressCallback(this);
    private AnimatorListener animatorListener=new OverlayAnimatorListener(this);
    public VolumeChangeListener volumeListener=new PlayCountListener(this);
    
    protected RightTopView muteTipView=new MuteTipViewManager(this);
    protected RightTopView systemTimeView=new SystemTimeViewManager(this);
    protected RightTopView menuTipView=new MenuTipViewManager(this);
    Callback menuTipHideListener=new MenuHideListener(this);
    protected RightTopView cycleModeView=new CycleModeViewManager(this);
	
    /**
     * Detaches this manager from the menu, volume and progress views so they stop calling back
     * into it. The view fields themselves are kept.
     */
    public void release(){
    	this.context=null;
    	this.playCallback=null;
    	if(this.menuView!=null){
    		this.menuView.setupMenu(null,null,null,null,true,true,"");
        	this.menuView.setOnMenuClick(null);
        	this.menuView.reset();
    	}
    	if(this.volumeView!=null)
    		this.volumeView.setListener(null);
    	if(this.progressView!=null){
    		this.progressView.setListener(null);
    	}
    }
    /**
     * Takes seconds: 90 gives the progress view 90000 ms, while the text is formatted from the
     * seconds.
     */
    public void setTotalTime(int time_s){
    	if(progressView!=null)
    		progressView.setTotalTime(time_s*1000);
    	if(totalTimeText!=null)
    		totalTimeText.setText(CommonUtil.formatDuration(1, time_s));		
    }
    
    public void showMessage(String message) {
		
	}
     
    public void showBuffer(String info, String buffer) {
		
	}
    
    public void showInitLoad(String title, String message, String source) {
		
    }
    
    /**
     * Only view mode 1 is forwarded. menuView is not null-checked, so findViews must have found it.
     */
    public void dispatchKeyEvent(int viewMode,KeyEvent event){
    	switch(viewMode){
    	case 1:
    		this.menuView.dispatchKeyEvent(event);
    		break;
    	default:
    		break;
    	}	
    }
    
	/**
	 * The type of obj depends on what: Integer for 5, 6, 8 and 10, forwarded as menu options 5, 4,
	 * 1 and 6; CharSequence for 9; Boolean for 12 and 15; LayoutParams for 101; String for 202 and
	 * 203. A mismatched type throws ClassCastException, and a null Integer or Boolean fails on
	 * unboxing. Cases 5 to 15 use their views without null checks.
	 */
	public void handleMessage(int what,Object obj){
		switch(what){
		case 5:
			this.menuView.selectOption(5, (Integer)obj);
			break;
		case 6:
			this.menuView.selectOption(4, (Integer)obj);
			break;
		case 8:
			this.menuView.selectOption(1, (Integer)obj);
			break;
		case 9:
			this.detailInfoText.setText((CharSequence)obj);
			break;
		case 10:
			this.menuView.selectOption(6, (Integer)obj);
			break;
		case 12:
			this.volumeView.setVolume((Boolean)obj);
			break;
		case 15:
			this.progressView.start((Boolean)obj);
			break;
		case 101:
			if(controlViewLayout!=null){
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)obj;
				controlViewLayout.setLayoutParams(params);
				// Zero left and top margins count as fullscreen. Example: margins 0,0 show the
				// top-right views, while margins 40,0 hide them.
				if(params.leftMargin==0&&params.topMargin==0){
					fullscreen=true;
					RightTopViewManager.getInstance().showRightTop();
				} else {		
					fullscreen=false;
					RightTopViewManager.getInstance().hideRightTop();
				}
					
			}
			break;
		case 202://语音控制菜单定位
			if(this.menuView!=null&&this.menuView.getVisibility()==View.VISIBLE){
				this.menuView.focusByKey((String)obj);
			}
			break;
		case 203://语音控制left定位
			if(this.menuView!=null&&this.menuView.getVisibility()==View.VISIBLE){
				this.menuView.setLeftSelection((String)obj);
			}
			break;
		default:
			break;
		}
	}
	
	public void showMenuItems(int type,List counter,List title,String default_item,DetailInfo info,
			boolean episode,boolean foucusMode,String title_l){
		if(this.menuView!=null)
			this.menuView.setupMenu(type,counter,title,default_item,info,episode,foucusMode,title_l);
	}
	
	/**
	 * findViews calls into volumeView and progressView without checks, so the root view must
	 * contain play_volumeView and play_playControl.
	 */
	public void bind(Context context,View v,PlayerStateListener callback){
		this.playCallback=callback;
		this.context=context;
		findViews(v);
	}
    
    public void findViews(View v){
    	this.menuView=(PlayMenuView)v.findViewById(R.id.play_menuview);
    	this.tipText=(TextView)v.findViewById(R.id.menu_tip_text);
    	this.tipLogo=(ImageView)v.findViewById(R.id.menu_tip_src_logo);
    	this.cycleModeIcon=(ImageView)v.findViewById(R.id.menu_tip_cycle_mode);
    	if(this.menuView!=null)
    		this.menuView.setOnMenuClick(this.menuClickListener);
    	this.volumeView=(VolumeControlView)v.findViewById(R.id.play_volumeView);
    	this.shadeView=(ImageView)v.findViewById(R.id.play_shade);
    	this.volumeView.setListener(this.volumeListener);
    	
        this.tempProgressLayout=(RelativeLayout)v.findViewById(R.id.layout_temp_progress);
        this.controlLayout=(RelativeLayout)v.findViewById(R.id.layout_play_control);
        this.progressView=(PlayProgressView)v.findViewById(R.id.play_playControl);
        this.definitionIcon=(ImageView)v.findViewById(R.id.play_definition);
		this.totalTimeText=(TextView)v.findViewById(R.id.play_totaltime);
        this.detailInfoText=(TextView)v.findViewById(R.id.play_detailInfo);
        this.tempProgressBar=(ProgressBar)v.findViewById(R.id.play_temp_progress);
        this.iconFlagView=(ImageView)v.findViewById(R.id.play_iconflag);
        this.timeView=(ExitPageTimeView)v.findViewById(R.id.play_timeview);
        this.muteFlagView=(ImageView)v.findViewById(R.id.play_mute_flag);
        this.controlViewLayout=(RelativeLayout)v.findViewById(R.id.layout_controlview);
        
        this.progressView.setListener(this.progressListener);
    }
    
    protected void setPlayEvent(RightTopView view,boolean open){
    	RightTopViewManager.getInstance().setViewVisible(view,open);
    }
    
	public void setResourceList(ArrayList resourceList) {
	}
	
	public void setFullscreen(boolean enable){
		controlsVisible=enable;
	}

	public void onPlayInfo(boolean isWirelessAlive, boolean isNetworkAlive,
			int streamSize, String info) {

	}
	
	public void onShow(){
		
	}
	
	/**
	 * Seconds in: 30 sets both the current and the next progress to 30000 ms.
	 */
	public void setCurrentTime(int time){
		if(this.progressView!=null){
			this.progressView.setCurrentTime(time*1000);
			this.progressView.setNextProgress(time*1000);
		}
	}
	
	public void showAlert(String alert_name){
		CommonUtil.getInstance().showDialog(alert_name,"",null,0);
	}
	
	public void setSourceNameList(ArrayList list){
	}

	/**
	 * menuView is not null-checked here.
	 */
	public void showMenu(boolean visibility) {
		if(visibility)
			this.menuView.setVisibility(View.VISIBLE);
		else 
			this.menuView.setVisibility(View.GONE);
		LogReporter.logDebug("Menu_Debug", "BaseViewManager->showMenu:"+visibility);
	}
	
	public void onPlayStateChanged(int state){
		
	}
	
	/**
	 * The shade view is always left visible; only its background switches between the shade color
	 * and transparent.
	 */
	public void setShadeVisible(boolean visible){
		if(this.shadeView!=null){
			if(visible)
				this.shadeView.setBackgroundResource(R.color.shade);
			else
				this.shadeView.setBackgroundResource(R.color.transparent);
		}
	}

	/**
	 * Always false in this class, as are isPauseShowingFor and isPlaying.
	 */
	public boolean isMenuShowing() {
		return false;
	}

	public boolean isPauseShowingFor(String source) {
		return false;
	}

	/**
	 * Scaled by 1000 like the time setters.
	 */
	public void setBufferProgress(int progress) {
		if(progressView!=null){
			this.progressView.setBufferProgress(progress*1000);
		}
	}
	
	public void showTips(String tips){
		
	}
	
	public void setCollected(boolean isTemp){

	}
	
	public boolean isPlaying(){
		return false;
	}
	
	/**
	 * Unknown codes are ignored. Code 8 hides the control layout, state icon, shade, system time
	 * and temporary progress together. Codes that touch views assume findViews found them.
	 */
	public void handleCommand(int cmd){
		switch(cmd){
		case 3:
			showMenu(true);
			break;
		case 4:
			showMenu(false);
			break;
		case 7:
			controlLayout.setVisibility(View.VISIBLE);
			break;
		case 8:
			controlLayout.setVisibility(View.GONE);
			iconFlagView.setVisibility(View.GONE);
			setShadeVisible(false);
			setPlayEvent(systemTimeView,false);
			tempProgressLayout.setVisibility(View.GONE);
			break;
		case 11:
			volumeView.setVisibility(View.VISIBLE);
			break;
		case 12:
			volumeView.setVisibility(View.GONE);
			break;
		case 17:
			progressView.hideDelayed(1000);
			break;
		case 19:
			setPlayEvent(systemTimeView,true);
			break;
		case 20:
			setPlayEvent(systemTimeView,false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing until bind has set a context and the state icon was found.
	 */
	public void switchTempProgress(boolean toSmall){
		if(context!=null&&iconFlagView!=null){
			if(toSmall){
				inTempMode=true;
				
				// Moves the icon by scaled offsets of 577 and 303 and shrinks it to about 0.476 of
				// its size over 500 ms.
				ViewPropertyAnimator.animate(iconFlagView).translationXBy(0).translationX(ViewScaler.scaleUniform(577)).translationYBy(0).translationY(ViewScaler.scaleUniform(303)).scaleXBy(1).scaleX(0.47619047619047619047619047619048f).scaleYBy(1).scaleY(0.47619047619047619047619047619048f).setDuration(500);
				// controlLayout is used without the null check given to tempProgressLayout.
				controlLayout.setVisibility(View.GONE);
				setShadeVisible(false);
				if(tempProgressLayout!=null)tempProgressLayout.setVisibility(View.VISIBLE);
			} else {
				inTempMode=false;
				
				if(!animating){// only start the restore animation once
					animating=true;
					// Runs the same move in reverse back to offset 0 and scale 1; only this
					// direction attaches animatorListener.
					ViewPropertyAnimator.animate(iconFlagView).translationXBy(ViewScaler.scaleUniform(577)).translationX(0).translationYBy(ViewScaler.scaleUniform(303)).translationY(0).scaleXBy(0.47619047619047619047619047619048f).scaleX(1).scaleYBy(0.47619047619047619047619047619048f).scaleY(1).setDuration(500).setListener(this.animatorListener);
					setShadeVisible(true);
					controlLayout.setVisibility(View.VISIBLE);
					
					if(tempProgressLayout!=null)tempProgressLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Types 0 to 3 pick an icon; any other type leaves the current icon unchanged.
	 */
	public void setDefinitionIcon(int type){
		int src=-1;
		switch(type){
		case 0:
			src=R.drawable.play_control_definition_xd;
			break;
		case 1:
			src=R.drawable.play_control_definition_hd;
			break;
		case 2:
			src=R.drawable.play_control_definition_sd;
			break;
		case 3:
			src=R.drawable.play_control_definition_st;
			break;
			
		}
		if(src!=-1)this.definitionIcon.setBackgroundResource(src);
	}
	
	/**
	 * States 1 to 3 set and show an icon. Any other state clears the background but does not
	 * change visibility, so a shown flag stays visible and blank.
	 */
	public void setStateIcon(int state){
		int state_id=-1;
		switch(state){
		case 1:
			state_id=R.drawable.play_control_pause;
			break;
		case 2:
			state_id=R.drawable.play_control_speed;
			break;
		case 3:
			state_id=R.drawable.play_control_reverse;
			break;
		//default state is nothing.
		}
		if(state_id!=-1){
			this.iconFlagView.setBackgroundResource(state_id);
			this.iconFlagView.setVisibility(View.VISIBLE);
		} else {
			this.iconFlagView.setBackgroundDrawable(null);
		}
	}
	
	/**
	 * Only 201 is handled; every other cmd returns null.
	 */
	public Object getParams(int cmd){
		Object obj=null;
		switch(cmd){
		case 201://语音菜单定位
			if(this.menuView!=null&&this.menuView.getVisibility()==View.VISIBLE){
				obj=this.menuView.getVoiceParams();
			}else{
				obj=new ArrayList<String>();//用空List代表无提示信息
			}
			break;
		default:
			break;
		}
		return obj;
	}
}
