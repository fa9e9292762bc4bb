/*
 * Hosts playback. onCreate reads the PageInfo from NavController; startPlayer then picks a live or
 * VOD controller and inflates its layout into a new RelativeLayout container. When playCount is
 * 10, startPlayer also adds the clock prompt and garden overlays and starts the rest-warning
 * clock; a pageUrl of kids_sleep adds the goodnight overlay instead. Key events go first to
 * whichever overlay is visible and otherwise to the player by key code. Pushed events arriving in
 * onPlayEvent switch sources, seek, change volume, or rebuild the player when live and VOD modes
 * differ. release, onStop and onDestroy stop and free the controller.
 */
package com.quadarix.page;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.kids.GardenCallback;
import com.quadarix.kids.GoodnightCallback;
import com.quadarix.kids.KidsClockGardenView;
import com.quadarix.kids.KidsClockPromptView;
import com.quadarix.kids.KidsGoodnightView;
import com.quadarix.kids.PromptCallback;
import com.quadarix.kids.RestWarningClock;
import com.quadarix.live.play.BasePlayController;
import com.quadarix.live.play.LivePlayController;
import com.quadarix.live.play.PlayCallback;
import com.quadarix.live.play.VodPlayController;
import com.quadarix.model.ApiResponse;
import com.quadarix.model.LinkDetail;
import com.quadarix.model.PageInfo;
import com.quadarix.model.VoiceParams;
import com.dralavan.moa.R;

public class PlayActivity extends BasePage {
	/**
	 * Page parameters from NavController. onPlayEvent overwrites url, cover and title in place on
	 * a push, and startPlayer picks the controller type from title.
	 */
	PageInfo playInfo=null;
	/**
	 * Current controller. It is null before startPlayer and after release, and every handle*Key
	 * method returns true when it is null.
	 */
	BasePlayController player=null;
	/**
	 * True while a live controller is in use. onPlayEvent compares it with the pushed title to
	 * decide between switching the source in place and rebuilding the player.
	 */
	private boolean liveMode=false;
	/**
	 * Created lazily by getVoiceParams and reused on later calls.
	 */
	private VoiceParams voiceParams = null;
	
	KidsClockPromptView clockPromptView;
	KidsClockGardenView clockGardenView;
	KidsGoodnightView sleepView;
	/**
	 * Set when the clock prompt is dismissed; PlayerCallback.onResume reshows the garden view
	 * while it is true.
	 */
	boolean gardenShown=false;
	/**
	 * Root view built fresh by each startPlayer call; overlays are added to it and raised with
	 * bringChildToFront.
	 */
	ViewGroup container;

	// 处理定时时间到了的回调
	private PromptCallback clockPromptCallback = new KidsClockCallback(this);

	private GardenCallback clockGardenCallback = new KidsGardenCallback(this);

	// 处理晚安界面的回调
	private GoodnightCallback sleepViewCallback = new SleepViewCallback(this);

	// 处理播放的回调
	private PlayCallback playerCallback = new PlayerCallback(this);

	/**
	 * Shared by the push-failed and play-error dialogs; any selection calls release().
	 */
	IndexListener playErrorListener=new PlayErrorListener(this);

	/*
	 * 启动播放器
	 */
	private void startPlayer()
	{
		//决定使用直播播放器还是点播播放器,并设置布局文件
		int layoutRes=0;


		// Any previous controller is released first, so each call starts from a fresh one.
		if(player!=null)
		{
			player.releasePlayer();
			player = null;
		}
		// Titles movie, tv, zongyi, comic, kids and jilu get the VOD controller and live gets the
		// live controller. Any other title also falls to VOD.
		if("movie".equals(playInfo.title)||"tv".equals(playInfo.title)||"zongyi".equals(playInfo.title)||"comic".equals(playInfo.title)||"kids".equals(playInfo.title)||"jilu".equals(playInfo.title))
		{
			player=new VodPlayController();
			layoutRes=R.layout.activity_vodplay;
		}
		else if("live".equals(playInfo.title))
		{
			layoutRes=R.layout.activity_liveplay;
			player=new LivePlayController();
		}
		else
		{
			player=new VodPlayController();
			layoutRes=R.layout.activity_vodplay;
		}

		//初始化播放器界面布局
		if(player==null)
			showPlayError();
		else
		{
			// inflate is called with attachToRoot true, so it returns the root and view is the
			// container itself. Scaling, anchoring and player.init therefore act on the container.
			LayoutInflater inflater=LayoutInflater.from(NavController.getContext());
			container = new RelativeLayout(NavController.getContext());
			View view=inflater.inflate(layoutRes, container, true);
			// playCount 10 turns on the clock overlays. Both are added at 1280x720 and start
			// hidden. The player callback is attached before the rest-warning clock starts with
			// ClockReadyCallback.
			if(playInfo!=null&&playInfo.playCount==10){
				//创建童锁提示界面
				clockPromptView = new KidsClockPromptView(NavController.getContext());
				RelativeLayout.LayoutParams clockPromptParams = new RelativeLayout.LayoutParams(1280, 720);
				container.addView(clockPromptView, clockPromptParams);
				// The prompt is set up with true for the VOD layout and false for the live layout.
				if(layoutRes==R.layout.activity_vodplay){
					clockPromptView.setup(true, clockPromptCallback);
				}else{
					clockPromptView.setup(false, clockPromptCallback);
				}
				clockPromptView.setVisibility(View.GONE);
				//创建童锁花园
				clockGardenView = new KidsClockGardenView(NavController.getContext());
				RelativeLayout.LayoutParams clockGardenParams = new RelativeLayout.LayoutParams(1280, 720);
				container.addView(clockGardenView, clockGardenParams);
				clockGardenView.setCallBack(clockGardenCallback);
				clockGardenView.setVisibility(View.GONE);
				player.setPlayListener(playerCallback);
				// 启动计时器
				RestWarningClock.getInstance().setTimeUpListener(new ClockReadyCallback(this));
				RestWarningClock.getInstance().start();
			}
			// A kids_sleep pageUrl puts the player in kids play and adds a hidden goodnight
			// overlay, which PlayerCallback shows on pause and resume.
			if(!TextUtils.isEmpty(playInfo.pageUrl)&&playInfo.pageUrl.equals("kids_sleep")){
				player.setPlayListener(playerCallback);
				player.setKidsPlay();
				sleepView = new KidsGoodnightView(NavController.getContext());
				RelativeLayout.LayoutParams sleepViewParams = new RelativeLayout.LayoutParams(1280, 720);
				container.addView(sleepView, sleepViewParams);
				sleepView.setCallBack(sleepViewCallback);
				sleepView.setVisibility(View.GONE);
			}
			// Scaling and anchoring happen after all overlays are added, and player.init runs
			// last, once the view tree is complete.
			ViewScaler.getInstance(NavController.getContext()).scaleView(view, true);
			NavController.changeAnchor(view);
			player.init(NavController.getActivity(), view,playInfo,null,false);
		}
	}

	/*
	 * 释放播放器，并退出播放器界面
	 */
	public void release()//停止播放器，退出本页面
	{
		// Only a controller that is not yet stopped is torn down. Dialogs are dismissed and the
		// page is popped in either case.
		if(player!=null&&!player.isStopped())
		{
			player.stopPlayer();
			player.releasePlayer();
			player=null;

		}
		CommonUtil.getInstance().dismissAllDialogs();
		NavController.goBack();
	}
	/*
	 * 处理播放事件
	 */
	public void onPlayEvent(ApiResponse data)//如果播放时界面，有数据到来则处理
	{
		// Only responses with code 1 for page 3 are handled. info.type selects the action, and
		// types not listed are ignored.
		if(data.code==1&&data.page==3)
		{
			LinkDetail info=data.info;
			switch(info.type)
			{
			case 0:
				// On a push, if the pushed URL matches the paused source, playback resumes without
				// reloading.
				if(player.sourceUrl.equals(info.url)&&player.isPaused)//播放暂停中继续播放相同内容
				{
					player.setPlayState(true, false);
					break;
				}
				// An empty or null URL shows the push-failed dialog, whose selection releases the
				// page.
				if(info.url==null||info.url.length()<=0)
				{
					showPushFailed();
					return;
				}
				// The pushed LinkDetail is mapped onto playInfo: name becomes url, url becomes
				// cover and image becomes title. From here on, cover holds the stream address.
				playInfo.itemInfo=null;
				playInfo.url=info.name;
				playInfo.cover=info.url;
				playInfo.title=info.image;
				playInfo.isFavorite=true;
				// If the pushed title keeps the current mode, the controller is reused. Live only
				// resets progress, while VOD updates the play item and source. Example: liveMode
				// true with title live reuses the controller; liveMode true with title movie sets
				// liveMode false and calls startPlayer.
				if(("live".equals(playInfo.title)&&liveMode)||(!"live".equals(playInfo.title)&&!liveMode))//直播->直播或点播->点播切换
				{
					player.sourceUrl = playInfo.cover;
					if("live".equals(playInfo.title)){
						player.resetProgress();
					}else{
						player.playItem.name=playInfo.url;
						player.playItem.url=playInfo.cover;
						player.sourceType=playInfo.title;
						player.sourceName=playInfo.url;
						player.resetSource(playInfo.cover);
					}
					return;
				}
				if("live".equals(playInfo.title))
				{
					liveMode=true;
				}else
				{
					liveMode=false;
				}
				startPlayer();
				break;
			case 1:
				player.setPlayState(true, false);
				break;
			case 2:
				player.setPlayState(false, true);
				break;
			case 3:
				LogReporter.logDebug("TVPlayActivity", "sync seek："+info.description);
				// description carries seconds, and multiplying by 1000 gives milliseconds, so "90"
				// seeks to 90000. The product is computed as an int before the cast, and a
				// non-numeric description makes parseInt throw.
				player.seekTo((long) (Integer.parseInt(info.description)*1000));
				break;
			case 4://音量
				LogReporter.logDebug("TVPlayActivity", "sync volume："+info.description);
				player.setVolume(Integer.parseInt(info.description));
				break;
			case 5:
				player.setMuted(true);
				break;
			case 8:
				// Looks up the source index by the description text and switches to that source.
				int pos=player.getIndex(info.description);
				player.switchSource(pos, false);
				break;
			case 9:
				// Passes the description as an int to getStatusText with voice type 16; the
				// returned text is not used.
				player.getStatusText(16, Integer.parseInt(info.description));
				break;
			}
		}
	}
	
	/*
	 * 按键处理,分不同按键调用播放器实现
	 */
	public boolean handleLeftKey(KeyEvent event){
		if(player!=null)
			return player.onLeftKey(event);
		return true;
	}
	public void showPushFailed(){
		CommonUtil.getInstance().showDialog("推送失败，3秒后退出播放。", "", playErrorListener, 0);	
	}
	public boolean handleRightKey(KeyEvent event){
		if(player!=null)
			return player.onRightKey(event);
		return true;
	}
	public void showPlayError(){
		LogReporter.logDebug("TVPlayActivity", "playActivity error exit");
		CommonUtil.getInstance().showDialog(NavController.getStringRes(R.string.play_error), "", playErrorListener, 1);
	}
	public boolean handleUpKey(KeyEvent event){
		if(player!=null)
			return player.onUpKey(event);
		return true;
	}
	public boolean handleDownKey(KeyEvent event){
		if(player!=null)
			return player.onDownKey(event);
		return true;
	}

	/*
	 * 重写按键处理,分不同按键调用客户端实现
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		boolean result = true;
		int keyCode = event.getKeyCode();
		// A visible overlay takes every key event, checked in the order prompt, garden, goodnight.
		// The result stays true, so the event counts as handled.
		if(clockPromptView != null && clockPromptView.getVisibility() == View.VISIBLE){
			clockPromptView.dispatchKeyEvent(event);
		}else if(clockGardenView != null && clockGardenView.getVisibility() == View.VISIBLE){
			clockGardenView.dispatchKeyEvent(event);
		}else if(sleepView != null && sleepView.getVisibility() == View.VISIBLE){
			sleepView.dispatchKeyEvent(event);
		}else {
			// Only ACTION_DOWN is mapped by key code, and unmapped down keys return false. All
			// other actions, such as ACTION_UP, go to handleOtherKey.
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
					result = handleUpKey(event);
				}else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
					result = handleDownKey(event);
				}else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
					result = handleLeftKey(event);
				}else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
					result = handleRightKey(event);
				}else if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER){
					result = handleOkKey(event);
				}else if(keyCode==KeyEvent.KEYCODE_BACK){
					result = handleBackKey(event);
				}else if(keyCode==KeyEvent.KEYCODE_MENU){
					result = handleMenuKey(event);
				}else if(keyCode==KeyEvent.KEYCODE_0||keyCode==KeyEvent.KEYCODE_1||keyCode==KeyEvent.KEYCODE_2||
						keyCode==KeyEvent.KEYCODE_3||keyCode==KeyEvent.KEYCODE_4||keyCode==KeyEvent.KEYCODE_5||
						keyCode==KeyEvent.KEYCODE_6||keyCode==KeyEvent.KEYCODE_7||keyCode==KeyEvent.KEYCODE_8||
						keyCode==KeyEvent.KEYCODE_9){
					result = handleNumberKey(event);
				}else{
					result = false;
				}
			}else{
				result = handleOtherKey(event);
			}
		}
		 return result;
	}

	public boolean handleOkKey(KeyEvent event){
		if(player!=null)
			return player.onOkKey(event);
		return true;
	}
	
	public boolean handleOtherKey(KeyEvent event){
		if(player!=null)
			return player.onOtherKey(event);
		return true;
	}
	@Override
	public String execVoiceEvent(int voicetype,Object value){
		if(player!=null)
			return player.getStatusText(voicetype, value);
		return "";
	}
	@Override
	public void execVoiceOperation(String op){
		String content = op;
		// The skip phrase dismisses the tertiary dialog and the two exit phrases release the page.
		// Any other text is passed to the player as a URL change.
		if("跳过".equals(content)){
			CommonUtil.getInstance().dismissTertiaryDialog();
		}else if("退出直播".equals(content) || "退出".equals(content)){
			release();
		}else{
			if(player!=null)
				player.onUrlChanged(op);
		}
		
	}
	public boolean handleBackKey(KeyEvent event){
		if(player!=null)
			return player.onBackKey(event);
		return true;
	}

	public boolean handleMenuKey(KeyEvent event){
		if(player!=null)
			return player.onMenuKey(event);
		return true;
	}
	@Override
	public VoiceParams getVoiceParams(){
		// type 8, active and inPlayer are set on every call. commands is refreshed only when a
		// player exists; otherwise it keeps its previous list.
		if(voiceParams == null){
			voiceParams = new VoiceParams();
		}
		voiceParams.type = 8;
		if(player!=null)
			voiceParams.commands = player.getItemList();
		voiceParams.active = true;
		voiceParams.inPlayer = true;
		return voiceParams;
	}

	public boolean handleNumberKey(KeyEvent event){
		if(player!=null)
			return player.onNumberKey(event);
		return true;
	}

	/*
	 * 生命周期相关处理
	 * @see com.quadarix.app.BasePage#onCreate()
	 */
	@Override
	public void onCreate() {
		playInfo=NavController.getPageInfo();
		LogReporter.getInstance().setSimilarType(0);
		// Playback starts only when the title is live, an itemInfo exists or the cover is
		// non-empty. Otherwise the error dialog is shown.
		if(playInfo!=null&&("live".equals(playInfo.title)||playInfo.itemInfo!=null||(playInfo.cover!=null&&playInfo.cover.length()!=0)))
		{
			if("live".equals(playInfo.title))
				liveMode=true;
			startPlayer();
		}
		else
			showPlayError();
	}

	/*
	 * 生命周期相关处理
	 * @see com.quadarix.app.BasePage#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// The rest-warning clock is stopped and its listener cleared only for playCount 10, the
		// only case where startPlayer set them up.
		if(playInfo!=null&&playInfo.playCount==10){
			RestWarningClock.getInstance().stop();
			RestWarningClock.getInstance().setTimeUpListener(null);
		}
		if(player!=null&&!player.isStopped())
		{
			player.stopPlayer();
			player.releasePlayer();
			player=null;

		}
	}

	/*
	 * 生命周期相关处理
	 * @see com.quadarix.app.BasePage#onResume()
	 */
	@Override
	public void onResume() {
		// Clears isReleased, which onStop sets before releasing.
		if(player!=null)
			player.isReleased=false;
	}

	/*
	 * 生命周期相关处理
	 * @see com.quadarix.app.BasePage#onStop()
	 */
	@Override
	public void onStop() {
		if(playInfo!=null&&playInfo.playCount==10){
			RestWarningClock.getInstance().stop();
			RestWarningClock.getInstance().setTimeUpListener(null);
		}
		// Runs only when the controller holds an inner player. The controller is marked released
		// and its listener detached before release() stops it and leaves the page.
		if(player!=null&&player.player!=null)
		{
			player.isReleased=true;
			player.setPlayListener((PlayCallback) null);
			this.release();
		}
	}
}
